/*
 * Constant keys for preferences and extras, plus helpers that append a number to a prefix to make
 * per-slot keys. EJMemory uses the score and setting keys.
 */
package eu.telridor.android.elementaljewels.memory;

public class EJKey {

    public static final String KEY_SCORE_NAME = "21xKEY_SCORE_NAME";
    public static final String KEY_SCORE_VALUE = "21xKEY_SCORE_VALUE";

    public static final String SETTING_MUSIC = "122xSETTING_MUSIC";
    public static final String SETTING_SOUND = "122xSETTING_SOUND";
    public static final String SETTING_VIBRATION = "122xSETTING_VIBRATION";

    public static final String KEY_LEVEL_UNLOCKED = "23xKEY_LEVEL_UNLOCKED";
    public static final String KEY_STAGE_UNLOCKED = "23xKEY_STAGE_UNLOCKED";

    // general extras
    public static final String EXTRA_GAME_MODE = "11xEXTRA_GAME_MODE";
    public static final String EXTRA_GAME_STAGE = "11xEXTRA_GAME_STAGE";
    public static final String EXTRA_GAME_LEVEL = "11xEXTRA_GAME_LEVEL";

    /**
     * Appends the number to the prefix: with number 4, the result is prefix followed by "4".
     */
    public static String getLevelKey(String prefix, int number) {
        // String.valueOf turns a null prefix into "null", so getLevelKey(null, 2) returns "null2"
        // instead of throwing.
        return new StringBuilder(String.valueOf(prefix)).append(number).toString();
    }

    /**
     * Slot 3 gives KEY_SCORE_NAME followed by "3". HighScoreManager uses slots 1 to 8.
     */
    public static String getScoreNameKey(int slot) {
        return KEY_SCORE_NAME + slot;
    }

    public static String getScoreValueKey(int slot) {
        return KEY_SCORE_VALUE + slot;
    }
}
