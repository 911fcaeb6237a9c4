package eu.telridor.jewels.components;

/**
 * Two neighbouring cells whose swap makes a match.
 */
public class Hint {

	private final int ax, ay, bx, by;

	public Hint(int ax, int ay, int bx, int by) {
		this.ax = ax;
		this.ay = ay;
		this.bx = bx;
		this.by = by;
	}

	public int getAx() {
		return ax;
	}

	public int getAy() {
		return ay;
	}

	public int getBx() {
		return bx;
	}

	public int getBy() {
		return by;
	}
}
