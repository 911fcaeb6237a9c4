/*
 * Supplies one game's counts, which EjDatabase.updateStats adds onto the stored totals.
 * isMissionCompleted decides whether that game also adds a game over.
 */
package eu.telridor.android.elementaljewels.database;

public interface StatsProvider {
	
	int getDestroyedFields();

	int getDestroyedCages();

	int getDropDowns();

	int getUsedMoves();

	int getHorizontalExplosives();

	int getVerticalExplosives();

	int getAreaExplosives();

	int getSpentTime();

	int getCollectedFire();

	int getCollectedIce();

	int getCollectedEarth();

	int getCollectedElectricity();

	int getCollectedWater();

	int getCollectedAir();

	int getCollectedPoison();

	int getDestroyersCount();

	boolean isMissionCompleted();
	
	int getSwapCount();
}
