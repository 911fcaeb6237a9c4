/*
 * Enum of three constants, SCORE, COLLECT and FIELDS, with no other members.
 */
package eu.telridor.android.elementaljewels.enums;

public enum Goals {

    SCORE, COLLECT, FIELDS
}
