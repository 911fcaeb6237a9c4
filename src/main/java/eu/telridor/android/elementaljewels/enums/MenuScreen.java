/*
 * Enum of nine menu screens, from MENU through GAME_CUSTOM, in declaration order.
 */
package eu.telridor.android.elementaljewels.enums;

public enum MenuScreen {

    MENU, OPTIONS, STATS, HIGHSCORE, SCORES, GAME_TYPE, GAME_STAGE, GAME_LEVEL, GAME_CUSTOM
}
