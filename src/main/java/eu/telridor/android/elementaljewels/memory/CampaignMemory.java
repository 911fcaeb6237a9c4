/*
 * Contract for campaign progress: an unlocked-missions count, per-mission MissionData, and a
 * restore from a list. CampaignMemoryImpl treats a mission as unlocked when its number, counted
 * from 0, is below the count.
 */
package eu.telridor.android.elementaljewels.memory;

import eu.telridor.android.elementaljewels.system.MissionData;

import java.util.ArrayList;

public interface CampaignMemory {

    public int getUnlockedMissions();

    public boolean isMissionUnlocked(int missionNr);

    public void unlockMission(int missionNr);

    public void updateMissionData(int missionNr, MissionData missionData);

    public ArrayList<MissionData> getUnlockedMissionsData();
    
    public ArrayList<MissionData> getUnlockedMissionsData(int unlockedMissions);
    
    public void restore(ArrayList<MissionData> missionDataList);
}
