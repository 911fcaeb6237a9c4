/*
 * Checks HighScoreManager against scores written directly through EJMemory for the time mode. The
 * order of calls matters: the eight slots are stored before loadScores, two scores are added
 * before saveScores, and then each slot is read back and a fresh manager reloads them.
 */
package eu.telridor.android.elementaljewels.highscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.telridor.android.elementaljewels.memory.EJMemory;
import eu.telridor.android.elementaljewels.system.Config;

@RunWith(RobolectricTestRunner.class)
public class HighScoreManagerTest {

    @Test
    public void loadSortsTheEightSlotsAndSaveKeepsTheTopEight() {
        Context context = RuntimeEnvironment.getApplication();
        String path = EJMemory.getGamePath(Config.Mode.TIME);
        // Stored out of order so that the slot-by-slot check can only pass if loadScores sorts
        // them; slots run from 1 to 8.
        int[] stored = { 50, 10, 80, 30, 70, 20, 60, 40 };
        for (int slot = 1; slot <= stored.length; slot++) {
            EJMemory.saveScore(context, path, new HighScore("p" + stored[slot - 1], stored[slot - 1]), slot);
        }

        HighScoreManager manager = new HighScoreManager(context);
        manager.loadScores(Config.Mode.TIME);
        // After loading, the lowest of the eight is 10, so only a score above it qualifies.
        assertFalse(manager.isHighScore(10));
        assertTrue(manager.isHighScore(11));
        // 90 goes in first and pushes 10 out; 5 then falls below the new lowest, 20, and is
        // dropped.
        manager.addHighScore(new HighScore("new", 90));
        manager.addHighScore(new HighScore("low", 5));
        manager.saveScores(Config.Mode.TIME);

        int[] top = { 90, 80, 70, 60, 50, 40, 30, 20 };
        for (int slot = 1; slot <= top.length; slot++) {
            HighScore score = EJMemory.readScore(context, path, slot);
            assertEquals(top[slot - 1], score.score);
            // Each name is checked with its score, which shows that the entries move as whole
            // records.
            assertEquals(slot == 1 ? "new" : "p" + top[slot - 1], score.name);
        }
        HighScoreManager reloaded = new HighScoreManager(context);
        reloaded.loadScores(Config.Mode.TIME);
        // The reloaded table's lowest is now 20, so the qualifying limit has moved up from 10.
        assertFalse(reloaded.isHighScore(20));
        assertTrue(reloaded.isHighScore(21));
    }
}
