package eu.telridor.jewels.components;

import eu.telridor.android.elementaljewels.activity.GameActivity;
import eu.telridor.android.elementaljewels.system.Gem;
import eu.telridor.jewels.enums.Direction;

/**
 * Animates one gem from its source cell to its destination cell in screen pixels. Each shiftPiece
 * call moves it one step along a single axis.
 */
public class GemShift {

	private int srcX, srcY, destX, destY;
	private float maxShift, minShift;
	private float shift;
	private Direction direction;
	private float showX;
	private float showY;
	private float destinationX;
	private float destinationY;
	private int gemNumber;

	public GemShift(Gem start, Gem stop, float elemWidth, float marginLeft, int gap) {
	
		srcX = start.getX();
		srcY = start.getY();
		destX = stop.getX();
		destY = stop.getY();
		// Start step is 3/7 of the width, clamped to 7.5%..25% of it. With elemWidth 70: shift 30,
		// max 17.5, min 5.25, so the step becomes 17.5.
		maxShift = elemWidth * 0.25f;
		minShift = elemWidth * 0.075f;
		shift = (elemWidth / 7) * 3;
		shift = validateShift();
		direction = getDirection(srcX, srcY, destX, destY);
		// Pixel position is cell*(width+gap)+marginLeft, e.g. column 2, width 60, gap 4, margin 10
		// gives 138. Y gets no margin.
		showX = (srcX * elemWidth) + (gap * srcX) + marginLeft;
		showY = (srcY * elemWidth) + (gap * srcY);
		destinationX = (destX * elemWidth) + (gap * destX) + marginLeft;
		destinationY = (destY * elemWidth) + (gap * destY);
		gemNumber = start.getType();
	}

	public GemShift(int sx, int sy, int dx, int dy, int gemNr, float elemWidth, float marginLeft, int gap) {
		srcX = sx;
		srcY = sy;
		destX = dx;
		destY = dy;
		countShifts(elemWidth);
		shift = validateShift();
		direction = getDirection(sx, sy, dx, dy);
		showX = (sx * elemWidth) + (gap * sx) + marginLeft;
		showY = (sy * elemWidth) + (gap * sy);
		destinationX = (dx * elemWidth) + (gap * dx) + marginLeft;
		destinationY = (dy * elemWidth) + (gap * dy);
		gemNumber = gemNr;
	}

    private void countShifts(float elemWidth) {
        // Vertical moves get a larger maximum shift the lower the destination row
        float factor = 0;
        if(destY - srcY != 0) {
            // Only when the row changes: factor is destY/12.5, so destY 5 gives max 0.6*width. Row
            // 0 uses 0.5, giving 0.24*width.
            factor = ((destY > 0) ? destY : 0.5f) / 12.5f;
        }
        maxShift = elemWidth * (0.2f + factor);
        minShift = elemWidth * 0.01f;
        shift = (elemWidth / 7) * 3;
    }

    public GemShift(int sx, int sy, int dx, int dy, int gemNr, float elemWidth, float marginLeft, int gap, int boardHeigth) {
		this(sx, sy, dx, dy, gemNr, elemWidth, marginLeft, gap);
		// Replaces the step already clamped by the chained constructor, so the first step uses
		// this value as is; clamping applies only from the next shiftPiece.
		shift = (elemWidth / boardHeigth) * 3;
	}

    /**
	 * Shifts piece by a distance <code>shift</code> towards its destination.
	 */
	public void shiftPiece() {
			switch (direction) {
			case UP:
				moveUp();
				break;
			case DOWN:
				moveDown();
				break;
			case LEFT:
				moveLeft();
				break;
			case RIGHT:
				moveRight();
				break;
			}
			// validateShift multiplies the stored shift again on every call, so steps grow frame
			// by frame until capped at maxShift.
			if (!isInPlace()) {
				shift = validateShift();
			}
	}

    private float validateShift() {
		// Growth per call is 1 + destY/(25*screenDpi). Destination row 0 means a constant step.
		shift = shift * (1 + (destY / (25.0f*GameActivity.screenDpi))) ;         // depends on y
		// Validates the gemShift
		if(shift > maxShift) {
			shift = maxShift;
		} else if(shift < minShift) {
			shift = minShift;
		}
		return shift;
	}
	
	/**
	 * Moves current gem down to it's destination.
	 */
	private void moveDown() {
		// Makes sure, we don't have lagging gems
		float tempVal = showY - shift;
		// Overshooting snaps to the destination so that isInPlace's exact float comparison
		// eventually holds.
		if (tempVal <= destinationY) {
			showY = destinationY;
		} else {
			if (showY > destinationY) {
				showY = tempVal;
			}
		}
	}
	
	/**
	 * Moves current gem up to it's destination.
	 */
	private void moveUp() {
		float tempVal = showY + shift;
		if (tempVal >= destinationY) {
			showY = destinationY;
		} else {
			if (showY < destinationY) {
				showY = tempVal;
			}
		}
	}
	
	/**
	 * Moves current gem left to it's destination.
	 */
	private void moveLeft() {
		float tempVal = showX - shift;
		if (tempVal < destinationX) {
			showX = destinationX;
		} else {
			if (showX > destinationX) {
				showX = tempVal;
			}
		}
	}
	/**
	 * Moves current gem to the right to it's destination.
	 */
	private void moveRight() {
		float tempVal = showX + shift;
		if (tempVal > destinationX) {
			showX = destinationX;
		} else {
			if (showX < destinationX) {
				showX = tempVal;
			}
		}
	}
	
	/**
	 * Returns the <code>Direction</code> of the shift.
	 * @param sx source x.
	 * @param sy source y.
	 * @param dx destination x.
	 * @param dy destination y.
	 * @return direction.
	 */
	private Direction getDirection(int sx, int sy, int dx, int dy) {
		// Only same-column moves are vertical. DOWN means the row index decreases, matching
		// moveDown subtracting from showY. Equal source and destination yields UP.
		if (sx == dx) {
			if(sy > dy) {
				return Direction.DOWN;
			} else {
				return Direction.UP;
			}
		} else {
			if(sx > dx) {
				return Direction.LEFT;
			} else {
				return Direction.RIGHT;
			}
		}
	}

	/**
	 * Tests if the gem is in place.
	 * @return <code>true</code> if gem in place.
	 */
	public boolean isInPlace() {
		// Exact float equality works because every move snaps onto the destination value.
		return showX == destinationX && showY == destinationY;
	}
	
	/**
	 * Gets the maxShift.
	 * @return the maxShift.
	 */
	public float getMaxShift() {
		return maxShift;
	}
	/**
	 * Gets the minimum shift value.
	 * @return the minShift.
	 */
	public float getMinShift() {
		return minShift;
	}
	/**
	 * Gets the direction.
	 * @return the direction.
	 */
	public Direction getDirection() {
		return direction;
	}
	/**
	 * Gets the shift value.
	 * @return the shift.
	 */
	public float getShift() {
		return shift;
	}
	/**
	 * Gets the current X coordinate of the gem.
	 * @return current X of the gem.
	 */
	public float getShowX() {
		return showX;
	}
	/**
	 * Gets the current Y coordinate of the gem.
	 * @return current Y of the gem.
	 */
	public float getShowY() {
		return showY;
	}
	/**
	 * Gets the destinationX.
	 * @return the destinationX.
	 */
	public float getDestinationX() {
		return destinationX;
	}

	/**
     * Gets the destinationY.
	 * @return the destinationY.
	 */
	public float getDestinationY() {
		return destinationY;
	}
	/**
	 * Gets the destination X.
	 * @return the destX.
	 */
	public int getDestX() {
		return destX;
	}
	/**
	 * Gets the destination Y.
	 * @return the destY.
	 */
	public int getDestY() {
		return destY;
	}
	/**
	 * Gets the source X.
	 * @return the srcX.
	 */
	public int getSrcX() {
		return srcX;
	}
	/**
	 * Gets the source Y.
	 * @return the srcY.
	 */
	public int getSrcY() {
		return srcY;
	}

	/**
	 * Gets the type of the gem involved in the shift.
	 * @return the gemNumber - the type
	 */
	public int getGemNumber() {
		return gemNumber;
	}
}
