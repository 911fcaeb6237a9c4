/*
 * Holds one high-score entry: a player's name paired with the score it reached.
 */
package eu.telridor.android.elementaljewels.highscore;

public class HighScore {

    public String name;
    public int score;

    public HighScore(String name, int score) {
        this.name = name;
        this.score = score;
    }
}
