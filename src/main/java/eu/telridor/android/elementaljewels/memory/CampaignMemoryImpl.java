/*
 * Stores campaign progress in two private preference files. preferencesFast holds the
 * unlocked-missions count, and preferencesSlow holds each mission's score and rate under keys
 * prefixed with the mission number. A mission is unlocked when its number is below the count,
 * which defaults to 1, so on a fresh store only mission 0 is open. unlockMission and
 * updateMissionData both check the count first, so data for a locked mission is never written.
 * restore rewrites the count and the listed missions' values from a backup list.
 */
package eu.telridor.android.elementaljewels.memory;

import android.content.Context;
import android.content.SharedPreferences;

import eu.telridor.android.elementaljewels.system.MissionData;

import java.util.ArrayList;

/**
 * The unlocked count lives in one preference file and per-mission score and rate in another.
 */
public class CampaignMemoryImpl implements CampaignMemory {

    private static final String CAMPAIGN_MEMORY_PATH = "XXcampXXmemXX01";
    private static final String CAMPAIGN_FAST_PATH = "XXcampXXfastXX01";
    private static final String UNLOCKED_MISSIONS_KEY = "XXunlockedXX01";
    private static final String CAMPAIGN_SCORE_KEY = "XXscoreXX01";
    private static final String CAMPAIGN_RATE_KEY = "XXrateXX01";
    /**
     * Holds per-mission score and rate keys.
     */
    private final SharedPreferences preferencesSlow;
    /**
     * Holds only the unlocked-missions count.
     */
    private final SharedPreferences preferencesFast;
    private static final int DEFAULT_VALUE = 0;
    private static final int DEFAULT_UNLOCKED_MISSIONS = 1;

    public CampaignMemoryImpl(Context context) {
        preferencesSlow = context.getSharedPreferences(CAMPAIGN_MEMORY_PATH, Context.MODE_PRIVATE);
        preferencesFast = context.getSharedPreferences(CAMPAIGN_FAST_PATH, Context.MODE_PRIVATE);
    }

    @Override
    public void unlockMission(int missionNr) {
        // The count grows by one per call whatever missionNr is. With count 1, unlockMission(0)
        // does nothing, and unlockMission(3) sets the count to 2, which opens mission 1 rather
        // than 3.
        if (!isMissionUnlocked(missionNr)) {
            final int unlockedMissions = getUnlockedMissions() + 1;
            final SharedPreferences.Editor editor = preferencesFast.edit();
            editor.putInt(UNLOCKED_MISSIONS_KEY, unlockedMissions);
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        }
    }

    @Override
    public void updateMissionData(int missionNr, MissionData missionData) {
        // Values for a locked mission are dropped. Otherwise the stored values are loaded, merged
        // through MissionData.update and committed back.
        if (isMissionUnlocked(missionNr)) {
            MissionData oldMissionData = loadMissionData(missionNr, preferencesSlow);
            oldMissionData.update(missionData);
            saveMissionData(missionNr, preferencesSlow, oldMissionData);
        }
    }

    @Override
    public boolean isMissionUnlocked(int missionNr) {
        final int unlockedMissions = getUnlockedMissions();
        // With count 3, missions 0, 1 and 2 are unlocked and 3 is not.
        return missionNr < unlockedMissions;
    }

    @Override
    public int getUnlockedMissions() {
        // Falls back to 1 when the key was never written.
        return preferencesFast.getInt(UNLOCKED_MISSIONS_KEY, DEFAULT_UNLOCKED_MISSIONS);
    }

    @Override
    public ArrayList<MissionData> getUnlockedMissionsData() {
        final int unlockedMissions = getUnlockedMissions();
        return getUnlockedMissionsData(unlockedMissions);
    }

    @Override
    public ArrayList<MissionData> getUnlockedMissionsData(int unlockedMissions) {
        final ArrayList<MissionData> missionDataList = new ArrayList<>();
        // The list index equals the mission number. Missions with nothing saved come back with
        // score and rate 0.
        for (int idx = 0; idx < unlockedMissions; idx++) {
            MissionData missionData = loadMissionData(idx, preferencesSlow);
            missionDataList.add(missionData);
        }
        return missionDataList;
    }

    private MissionData loadMissionData(int missionNr, SharedPreferences preferences) {
        return new MissionData(missionNr,
                preferences.getInt(getMissionScoreKey(missionNr), DEFAULT_VALUE),
                preferences.getInt(getMissionRateKey(missionNr), DEFAULT_VALUE));
    }

    private void saveMissionData(int missionNr, SharedPreferences preferences, MissionData missionData) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(getMissionScoreKey(missionNr), missionData.getScore());
        editor.putInt(getMissionRateKey(missionNr), missionData.getRate());
        editor.commit();
    }

    private String getMissionScoreKey(int missionNr) {
        // Mission 4 gives "4" followed by CAMPAIGN_SCORE_KEY, so each mission gets its own key in
        // the same file.
        return new StringBuilder(String.valueOf(missionNr)).
                append(CAMPAIGN_SCORE_KEY).toString();
    }

    private String getMissionRateKey(int missionNr) {
        return new StringBuilder(String.valueOf(missionNr)).
                append(CAMPAIGN_RATE_KEY).toString();
    }

    @Override
    public void restore(ArrayList<MissionData> missionDataList) {
        if (missionDataList == null) {
            return;
        }
        // The count is the list size plus one, so restoring missions 0 to 2 sets it to 4 and opens
        // missions 0 to 3.
        final int unlockedMissions = missionDataList.size() + 1;
        // The count and the mission values go to different files in separate commits.
        restoreUnlockedMissions(unlockedMissions);
        final SharedPreferences.Editor editor = preferencesSlow.edit();
        // All puts share one editor and one commit. Each entry is keyed by its own getNr, so list
        // order does not matter, and keys for numbers absent from the list are left as they were.
        for (MissionData missionData : missionDataList) {
            restoreMissionData(editor, missionData);
        }
        editor.commit();
    }

    private void restoreUnlockedMissions(final int unlockedMissions) {
        final SharedPreferences.Editor editor = preferencesFast.edit();
        editor.putInt(UNLOCKED_MISSIONS_KEY, unlockedMissions);
        editor.commit();
    }

    private void restoreMissionData(SharedPreferences.Editor editor, MissionData missionData) {
        editor.putInt(getMissionScoreKey(missionData.getNr()), missionData.getScore());
        editor.putInt(getMissionRateKey(missionData.getNr()), missionData.getRate());
    }
}
