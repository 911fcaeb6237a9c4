/*
 * Keeps an in-memory list of high scores for one game mode and loads it from, and saves it to,
 * that mode's preference file through EJMemory, in slots 1 to 8. loadScores replaces the list with
 * the eight stored slots, sorted. addHighScore appends without sorting. saveScores sorts and
 * writes back only the top eight. isHighScore and saveScores index into the list, so loadScores
 * must run first or they throw.
 */
package eu.telridor.android.elementaljewels.highscore;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import eu.telridor.android.elementaljewels.memory.EJMemory;
import eu.telridor.android.elementaljewels.system.Config;

import java.util.ArrayList;
import java.util.Collections;

public class HighScoreManager {

    // top 8 high-scores
    private static final int SCORE_MAX_SIZE = 8;
    private final Context context;
    private final ArrayList<HighScore> scoreList = new ArrayList<>();

    public HighScoreManager(Context context) {
        this.context = context;
    }

    public void loadScores(Config.Mode mode) {
        scoreList.clear();
        final String path = EJMemory.getGamePath(mode);
        // All eight slots are read even when unset, and EJMemory returns name null and score -1
        // for an empty slot, so the list always holds eight entries after loading.
        for (int idx = 1; idx <= SCORE_MAX_SIZE; idx++) {
            HighScore highScore = EJMemory.readScore(context, path, idx);
            scoreList.add(highScore);
        }
        Collections.sort(scoreList, new HighScoreComparator());
    }

    public void addHighScore(HighScore score) {
        scoreList.add(score);
    }

    public void saveScores(Config.Mode mode) {
        Collections.sort(scoreList, new HighScoreComparator());
        final String path = EJMemory.getGamePath(mode);
        // After addHighScore the list holds nine or more entries, and only the best eight are
        // stored. The rest stay in memory until the next loadScores.
        for (int idx = 1; idx <= SCORE_MAX_SIZE; idx++) {
            HighScore score = scoreList.get(idx - 1);
            EJMemory.saveScore(context, path, score, idx);
        }
    }

    public void createScoreViews(Activity activity, ViewGroup viewParent, ArrayList<View> scoreViews) {
    }

    public void updateScores(ArrayList<View> scoreViews) {
        int idx = 0;
        for (final HighScore highScore : scoreList) {
            // scoreViews needs at least as many views as scoreList has entries, or get throws
            // IndexOutOfBoundsException.
            final View highScoreView = scoreViews.get(idx);
            updateScoreView(highScoreView, highScore, idx++);
        }
    }

    private void updateScoreView(View convertView, HighScore highScore, int idx) {
    }

    public boolean isHighScore(int thisScore) {
        // After sorting, index 7 is the lowest stored score. A score equal to it does not qualify,
        // so with a last entry of 500, 501 counts and 500 does not.
        final int lastIndex = (SCORE_MAX_SIZE - 1);
        return thisScore > scoreList.get(lastIndex).score;
    }
}
