/*
 * Enum of three constants, TIME, MOVES and INCREMENTAL_TIME, with no other members.
 */
package eu.telridor.android.elementaljewels.enums;

public enum Restrictions {
    TIME, MOVES, INCREMENTAL_TIME
}
