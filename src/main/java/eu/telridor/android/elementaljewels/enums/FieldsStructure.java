/*
 * Enum of three constants, SOLID, DESCEND and ASCEND, with no other members.
 */
package eu.telridor.android.elementaljewels.enums;

public enum FieldsStructure {

    SOLID, DESCEND, ASCEND
}
