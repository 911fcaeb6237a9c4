/*
 * Builds the tile grid for one stage's missions. The constructor inflates LEVELS_PER_STAGE views
 * up front, all with the locked background, then calls update. update reads the campaign memory
 * and restyles the tile of each unlocked mission with its number, best score and rating image.
 * getView returns these prebuilt views, so update changes the very objects already on screen
 * instead of building new ones.
 */
package eu.telridor.android.elementaljewels.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.telridor.android.elementaljewels.EJApp;
import eu.telridor.android.elementaljewels.memory.CampaignMemory;
import eu.telridor.android.elementaljewels.memory.CampaignMemoryImpl;
import eu.telridor.android.elementaljewels.system.MissionData;
import eu.telridor.android.elementaljewels.utils.Utils;
import eu.telridor.laboratorysaga.R;

import java.util.ArrayList;

public class LevelAdapter extends BaseAdapter {

	/**
	 * One prebuilt tile per mission slot; the list index equals the mission number from
	 * MissionData.getNr.
	 */
	private final ArrayList<View> list = new ArrayList<View>();
	private final CampaignMemory memory;
	/**
	 * Copied from memory on each update; getItemId treats positions at or beyond it as locked.
	 */
	private int unlockedLevels = 0;
	private final Animation animation;

	public LevelAdapter(Context con, int stageNr,
			int levelWidth, int levelHeight, Animation animation) {
		memory = new CampaignMemoryImpl(con);
		this.animation = animation;
		LayoutInflater inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(levelWidth, levelHeight);
		// Every tile starts locked; updateAdapter restyles only unlocked missions, so the rest
		// keep this background.
		for (int v = 0; v < EJApp.LEVELS_PER_STAGE; v++) {
			View missionView = inflater.inflate(R.layout.mission_view, null);
			missionView.setLayoutParams(lp);
			missionView.setBackgroundResource(R.xml.menu_level_view_locked);
			list.add(missionView);
		}
		// Runs once here so the grid reflects stored progress before it is first shown.
		update(con);
	}

	public void update(Context con) {
		try {
			updateAdapter(con);
		} catch (Exception e) {
			EJApp.print("unlockedLevels=" + unlockedLevels);
			e.printStackTrace();
		}
	}

	private void updateAdapter(Context con) {
		this.unlockedLevels = memory.getUnlockedMissions();
		ArrayList<MissionData> unlockedMissionsData = memory.getUnlockedMissionsData();
		int listSize = list.size();
		for (MissionData mission : unlockedMissionsData){
			// Missions numbered past the tile count are ignored; with 10 tiles, mission 10 has no
			// tile and is skipped.
			if(mission.getNr() < listSize){
				View missionView = list.get(mission.getNr());
				if (missionView != null) {
					updateLevelView(con, mission, missionView);
				}
			}
		}
		// Marks the tile at index unlockedLevels - 1 with the animation, only while the stage is
		// not fully unlocked; with 4 unlocked that is index 3.
		if (list != null && animation != null && unlockedLevels < EJApp.LEVELS_PER_STAGE
				&& listSize >= unlockedLevels - 1
				&& list.get(unlockedLevels - 1) != null) {
			View missionView = list.get(unlockedLevels - 1);
			missionView.setAnimation(animation);
		}
	}

	private void updateLevelView(Context con, MissionData mission, View missionView) {
		TextView bestScoreLabel = (TextView) missionView
				.findViewById(R.id.mission_view_best_score_label);
		TextView missionNr = (TextView) missionView
				.findViewById(R.id.mission_view_title);
		TextView bestScore = (TextView) missionView
				.findViewById(R.id.mission_view_best_score);
		ImageView rateImage = (ImageView) missionView
				.findViewById(R.id.mission_view_rate_image);

		missionView.setBackgroundResource(R.xml.menu_level_view_unlocked);
		bestScoreLabel.setText(con.getText(R.string.best_score) + ":");
		// Mission numbers are zero-based internally, so mission 0 is shown as "1".
		missionNr.setText(String.valueOf(mission.getNr() + 1));
		bestScore.setText(Utils.formatScore(mission.getScore()));
		rateImage.setImageResource(Utils.getScoreRateImage(mission.getRate()));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// locked missions have no id
		if (position >= unlockedLevels)
			return -1;
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored because each position already owns its own persistent view.
		if (list != null && list.get(position) != null) {
			return list.get(position);
		}
		return null;
	}

	public int getUnlockedMissions() {
		return unlockedLevels;
	}
}
