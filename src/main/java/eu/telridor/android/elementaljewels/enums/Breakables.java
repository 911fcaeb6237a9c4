/*
 * Enum with a single constant, PREDEFINED, and no other members.
 */
package eu.telridor.android.elementaljewels.enums;

public enum Breakables {

    PREDEFINED,
}
