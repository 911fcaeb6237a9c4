/*
 * Per-game counters that callers raise one step at a time through the update methods and read back
 * through the getters. reset sets every counter to zero, and the constructor calls it. getFields
 * halves the raw field count using integer division.
 */
package eu.telridor.android.elementaljewels.database;

public class Stats {
	private int destroyers = 0;
	private int horizontals = 0;
	private int verticals = 0;
	private int areas = 0;
	private int dropDowns = 0;
	private int cages = 0;
	private int fields = 0;
	private int moves = 0;
	private int time = 0;
	private int swaps = 0;

	public Stats() {
		super();
		reset();
	}

	public void reset() {
		this.destroyers = 0;
		this.horizontals = 0;
		this.verticals = 0;
		this.areas = 0;
		this.dropDowns = 0;
		this.cages = 0;
		this.fields = 0;
		this.moves = 0;
		this.swaps = 0;
		this.time = 0;
	}

	public void updateDestroyers() {
		destroyers++;
	}

	public int getDestroyers() {
		return destroyers;
	}

	public void updateHorizontals() {
		horizontals++;
	}

	public int getHorizontals() {
		return horizontals;
	}

	public void updateVerticals() {
		verticals++;
	}

	public int getVerticals() {
		return verticals;
	}

	public void updateAreas() {
		areas++;
	}

	public int getAreas() {
		return areas;
	}

	public void updateDropDowns() {
		dropDowns++;
	}

	public int getDropDowns() {
		return dropDowns;
	}

	public void updateCages() {
		cages++;
	}

	public int getCages() {
		return cages;
	}

	public void updateFields() { 
		fields++;
	}

	public int getFields() { 
		// The raw count is halved with integer division, so 7 updates yield 3.
		return (fields/2);
	}

	public void updateMoves() {
		moves++;
	}

	public int getMoves() {
		return moves;
	}

	public void updateSwaps() {
		swaps++;
	}

	public int getSwaps() {
		return swaps;
	}

	public void updateTime() {
		time++;
	}

	public int getTime() {
		return time;
	}
}
