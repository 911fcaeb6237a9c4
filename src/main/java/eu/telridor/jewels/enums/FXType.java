/*
 * Names the effect kinds: circle, special, point and lines of several orientations and weights.
 */
package eu.telridor.jewels.enums;

public enum FXType {
    LINE, CIRCLE, SPECIAL, BOLD_LINE_HORIZONTAL, BOLD_LINE_VERTICAL, LINE_HORIZONTAL, LINE_VERTICAL, POINT
}
