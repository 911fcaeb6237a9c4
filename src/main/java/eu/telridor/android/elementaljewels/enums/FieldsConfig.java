/*
 * Enum of ten field layout options, including RANDOM, FULL and PREDEFINED.
 */
package eu.telridor.android.elementaljewels.enums;

public enum FieldsConfig {

    RANDOM, FULL, BORDER, CROSS, PREDEFINED,
    MIDDLE_VERTICAL_LINE, MIDDLE_HORIZONTAL_LINE,
    BOTTOM, LEFT_RIGHT, TOP

}
