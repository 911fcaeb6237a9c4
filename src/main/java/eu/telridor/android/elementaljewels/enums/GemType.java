/*
 * Enum of twelve gem kinds: DEFAULT, seven elements, three exploding variants, ELEMENTAL.
 */
package eu.telridor.android.elementaljewels.enums;

public enum GemType {

    DEFAULT, FIRE, ICE, WATER, AIR, POISON, EARTH, ELECTRICAL,
    EXPLODING_VERTICAL, EXPLODING_HORIZONTAL, EXPLODING_CIRCLE,
    ELEMENTAL

}
