/*
 * Stores a gem and the type it should become; makeChange applies it, marking the gem upgraded,
 * keeping its old type and returning earned points, 0 for a null gem.
 */
package eu.telridor.jewels.components;

import eu.telridor.android.elementaljewels.database.Stats;
import eu.telridor.android.elementaljewels.surface.SurfaceGameView;
import eu.telridor.android.elementaljewels.system.Gem;

/**
 * The <code>GemChange</code> class changes the type of a gem and clears
 * the field under it.
 * 
 */
public class GemChange {

	private final Gem gem;
	private final int futureType;

	public GemChange(Gem gem, int futureType) {
		this.gem = gem;
		this.futureType = futureType;
	}

	public int makeChange(boolean[][] goners,int[][] fields, Stats stats) {
		int score = 0;
		if(gem != null) {
			gem.setUpgraded(true);
			gem.setPreviousType(gem.getType());
			gem.setType(futureType);
			// Only a positive count is lowered, so counts never drop below 0; a cell at 2 needs
			// two changes.
			if(fields[gem.getX()][gem.getY()] > 0) {
				fields[gem.getX()][gem.getY()] --;
				stats.updateFields();
				score = SurfaceGameView.SCORE_DESTROY_FIELD;
			}
		}
		return score;
	}
}
