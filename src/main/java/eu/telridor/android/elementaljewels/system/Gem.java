/*
 * Represents one board cell as a fixed position with a mutable gem type, two flags and a
 * remembered earlier type. Board code changes what a cell shows by setting its type rather than by
 * moving Gem objects; Checker's move test swaps two cells' types and then puts them back.
 */
package eu.telridor.android.elementaljewels.system;

/**
 * One board cell. Its coordinates never change; only the type and the flags do.
 */
public class Gem {

    private final int x, y;
    private int type;
    private boolean timeBonus;
    private boolean upgraded;
    /**
     * Stays -1 until setPreviousType is called, because setType never updates it.
     */
    private int previousType = -1;

    public Gem(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean hasTimeBonus() {
        return timeBonus;
    }

    public void setTimeBonus(boolean timeBonus) {
        this.timeBonus = timeBonus;
    }

    public boolean wasUpgraded() {
        return upgraded;
    }

    public void setUpgraded(boolean upgraded) {
        this.upgraded = upgraded;
    }

    public int getPreviousType() {
        return previousType;
    }

    public void setPreviousType(int previousType) {
        this.previousType = previousType;
    }
}
