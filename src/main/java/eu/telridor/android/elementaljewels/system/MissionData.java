/*
 * Keeps a mission's best score and rate: update merges another record field by field, keeping
 * whichever value is higher, while the plain setters overwrite.
 */
package eu.telridor.android.elementaljewels.system;

public class MissionData {

    private int nr;
    private int score;
    private int rate;


    public MissionData(int nr, int score, int rate) {
        this.nr = nr;
        this.score = score;
        this.rate = rate;}

    /**
     * For example, a stored score of 100 and rate of 2 merged with 80 and 3 become 100 and 3;
     * equal values leave the field unchanged.
     */
    public void update(MissionData data) {
        updateScore(data.getScore());
        updateRate(data.getRate());
    }

    public void updateScore(int newScore){
        if(newScore > score) {
            setScore(newScore);
        }
    }

    public void updateRate(int newRate) {
        if(newRate > rate) {
            setRate(newRate);
        }
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getNr() {
        return nr;
    }

    public void setNr(int nr) {
        this.nr = nr;
    }

}
