/*
 * Orders high scores by descending score, so the biggest sorts first and ties compare equal.
 */
package eu.telridor.android.elementaljewels.highscore;

import java.util.Comparator;

public class HighScoreComparator implements Comparator<HighScore> {

    @Override
    public int compare(HighScore left, HighScore right) {
        return left.score < right.score ? 1 : left.score > right.score ? -1 : 0;
    }
}
