/*
 * Checks campaign progress storage on a fresh store over the Robolectric application. Mission 0
 * starts unlocked, and each unlock call adds a mission only once. Result data written to a mission
 * before it is unlocked is dropped. The stored best score and best rate each keep their own
 * maximum.
 */
package eu.telridor.android.elementaljewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.telridor.android.elementaljewels.memory.CampaignMemory;
import eu.telridor.android.elementaljewels.memory.CampaignMemoryImpl;
import eu.telridor.android.elementaljewels.system.MissionData;

/** The unlock and best-result rules the campaign grid and GameActivity rest on. */
@RunWith(RobolectricTestRunner.class)
public class CampaignMemoryTest {

    /**
     * JUnit builds a new instance for each test method and Robolectric gives each test a fresh
     * application, so every test starts from default progress.
     */
    private final CampaignMemory memory = new CampaignMemoryImpl(RuntimeEnvironment.getApplication());

    @Test
    public void winningUnlocksOneMissionOnceAndLockedMissionsKeepNoData() {
        assertTrue(memory.isMissionUnlocked(0));
        assertFalse(memory.isMissionUnlocked(1));
        // Mission 0 already counts as unlocked, so unlocking it leaves the count at 1.
        memory.unlockMission(0);
        assertEquals(1, memory.getUnlockedMissions());
        memory.unlockMission(1);
        // A repeated unlock changes nothing: the count stays 2.
        memory.unlockMission(1);
        assertEquals(2, memory.getUnlockedMissions());
        assertTrue(memory.isMissionUnlocked(1));
        // Mission 2 is still locked here, so this result is not kept and reads as score 0 once the
        // mission is unlocked.
        memory.updateMissionData(2, new MissionData(2, 900, 3));
        memory.unlockMission(2);
        assertEquals(0, memory.getUnlockedMissionsData().get(2).getScore());
    }

    @Test
    public void bestScoreAndBestRateAreKeptApart() {
        memory.updateMissionData(0, new MissionData(0, 500, 2));
        // Trace: 500/2 then 400/3 keeps score 500 but raises the rate to 3; then 600/1 raises the
        // score to 600 and leaves the rate at 3.
        memory.updateMissionData(0, new MissionData(0, 400, 3));
        assertResult(500, 3);
        memory.updateMissionData(0, new MissionData(0, 600, 1));
        assertResult(600, 3);
    }

    private void assertResult(int score, int rate) {
        MissionData data = memory.getUnlockedMissionsData().get(0);
        assertEquals(score, data.getScore());
        assertEquals(rate, data.getRate());
    }
}
