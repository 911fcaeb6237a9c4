/*
 * Enum of eight cage placement options, from BORDER through PREDEFINED.
 */
package eu.telridor.android.elementaljewels.enums;

public enum CagesConfig {

    BORDER, BOTTOM, LEFT_RIGHT, TOP, MIDDLE_LINES,
    MIDDLE_VERTICAL_LINE, MIDDLE_HORIZONTAL_LINE, PREDEFINED
}
