/*
 * The four directions in which a gem shift can move.
 */
package eu.telridor.jewels.enums;

public enum Direction {
	UP, DOWN, LEFT, RIGHT
}
