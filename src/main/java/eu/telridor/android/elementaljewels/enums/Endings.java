/*
 * Enum of five constants: DEFAULT, TIME, MOVES, SCORE and FIELDS.
 */
package eu.telridor.android.elementaljewels.enums;

public enum Endings {

    DEFAULT, TIME, MOVES, SCORE, FIELDS
}
