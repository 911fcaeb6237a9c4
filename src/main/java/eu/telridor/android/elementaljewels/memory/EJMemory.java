/*
 * Reads and writes the game's preference files: the music, sound and vibration toggles, high-score
 * slots per game mode, and typed values under paths and keys the caller supplies. getGamePath
 * picks one file per Config.Mode, and HighScoreManager passes it to readScore and saveScore. Each
 * call opens its file by name again. Missing keys return fixed defaults, which are null, false or
 * -1, instead of failing. restartData clears the game and settings files through MultiPref.
 */
package eu.telridor.android.elementaljewels.memory;

import android.content.Context;
import android.content.SharedPreferences;

import eu.telridor.android.elementaljewels.highscore.HighScore;
import eu.telridor.android.elementaljewels.system.Config;
import eu.telridor.dutils.pref.MultiPref;

/**
 * Static helpers over SharedPreferences opened with Context.MODE_PRIVATE. Each save commits at
 * once and ignores the boolean result.
 */
public class EJMemory {

    /**
     * These path fields are not final, so assigning another value redirects every later read and
     * write of that file.
     */
    public static String PATH_GAME_MEMORY = "13xPATH_GAME_MEMORY";
    public static String PATH_SETTINGS_MEMORY = "13xPATH_SETTINGS_MEMORY";
    public static String PATH_SETTINGS_CUSTOM_GAME = "13xPATH_SETTINGS_CUSTOM_GAME";
    public static String PATH_ACHIEVEMENTS = "12xPATH_ACHIEVEMENTS";
    public static String PATH_GAME_NORMAL = "12xPATH_GAME_NORMAL";
    public static String PATH_GAME_TIME = "12xPATH_GAME_TIME";
    public static String PATH_GAME_INFINITE = "12xPATH_GAME_INFINITE";
    public static String PATH_GAME_CUSTOM = "12xPATH_GAME_CUSTOM";

    public static String getAchievementsPath() {
        return PATH_ACHIEVEMENTS;
    }

    public static String getGamePath(Config.Mode mode) {
        // Any mode other than NORMAL, TIME or INFINITE, null included, maps to PATH_GAME_CUSTOM.
        return (mode == Config.Mode.NORMAL) ? PATH_GAME_NORMAL
                : (mode == Config.Mode.TIME) ? PATH_GAME_TIME
                : (mode == Config.Mode.INFINITE) ? PATH_GAME_INFINITE
                : PATH_GAME_CUSTOM;
    }

    /**
     * @return true, if music is enabled
     */
    public static boolean loadOptionMusic(Context context) {
        // Music defaults to on when never saved.
        return context.getSharedPreferences(EJMemory.PATH_SETTINGS_MEMORY, Context.MODE_PRIVATE).
                getBoolean(EJKey.SETTING_MUSIC, true);
    }

    /**
     * @return true, if sounds are enabled
     */
    public static boolean loadOptionSound(Context context) {
        // Sound defaults to on when never saved.
        return context.getSharedPreferences(EJMemory.PATH_SETTINGS_MEMORY, Context.MODE_PRIVATE).
                getBoolean(EJKey.SETTING_SOUND, true);
    }

    /**
     * @return true, if vibration is enabled
     */
    public static boolean loadOptionVibration(Context context) {
        // Vibration defaults to off when never saved.
        return context.getSharedPreferences(EJMemory.PATH_SETTINGS_MEMORY, Context.MODE_PRIVATE).
                getBoolean(EJKey.SETTING_VIBRATION, false);
    }

    /**
     * enables/disables music
     */
    public static void saveOptionMusic(Context context, boolean value) {
        saveBoolean(context, PATH_SETTINGS_MEMORY, EJKey.SETTING_MUSIC, value);
    }

    /**
     * enables/disables sounds
     */
    public static void saveOptionSound(Context context, boolean value) {
        saveBoolean(context, PATH_SETTINGS_MEMORY, EJKey.SETTING_SOUND, value);
    }

    /**
     * enables/disables vibration
     */
    public static void saveOptionVibration(Context context, boolean value) {
        saveBoolean(context, PATH_SETTINGS_MEMORY, EJKey.SETTING_VIBRATION, value);
    }

    public static void restartData(Context context) {
        // PATH_ACHIEVEMENTS is not in this list, so it is not reset here.
        MultiPref.reset(context, EJMemory.PATH_GAME_CUSTOM);
        MultiPref.reset(context, EJMemory.PATH_GAME_INFINITE);
        MultiPref.reset(context, EJMemory.PATH_GAME_MEMORY);
        MultiPref.reset(context, EJMemory.PATH_GAME_NORMAL);
        MultiPref.reset(context, EJMemory.PATH_GAME_TIME);
        MultiPref.reset(context, EJMemory.PATH_SETTINGS_CUSTOM_GAME);
        MultiPref.reset(context, EJMemory.PATH_SETTINGS_MEMORY);
    }

    public static String readString(Context context, String path, String key) {
        final SharedPreferences preferences =
                context.getSharedPreferences(path, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return preferences.getString(key, null);
    }

    public static boolean readBoolean(Context context, String path, String key) {
        final SharedPreferences preferences =
                context.getSharedPreferences(path, Context.MODE_PRIVATE);
        // Returns false when the key is absent, so a stored false cannot be told apart from a
        // missing key.
        return preferences.getBoolean(key, false);
    }

    /**
     * @return the value to which the specified key is mapped, or -1 if not set
     */
    public static int readInt(Context context, String path, String key) {
        final SharedPreferences preferences =
                context.getSharedPreferences(path, Context.MODE_PRIVATE);
        return preferences.getInt(key, -1);
    }

    public static long readLong(Context context, String path, String key) {
        final SharedPreferences preferences =
                context.getSharedPreferences(path, Context.MODE_PRIVATE);
        // Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing
        // key.
        return preferences.getLong(key, -1);
    }

    public static float readFloat(Context context, String path, String key) {
        final SharedPreferences preferences =
                context.getSharedPreferences(path, Context.MODE_PRIVATE);
        // Returns -1f when the key is absent, which has the same ambiguity as readLong.
        return preferences.getFloat(key, -1);
    }

    public static HighScore readScore(Context context, String path, int slot) {
        final SharedPreferences preferences =
                context.getSharedPreferences(path, Context.MODE_PRIVATE);
        // An empty slot yields name null and score -1, which HighScoreComparator sorts below any
        // non-negative score.
        final String scoreName = preferences.getString(EJKey.getScoreNameKey(slot), null);
        final int scoreValue = preferences.getInt(EJKey.getScoreValueKey(slot), -1);
        return new HighScore(scoreName, scoreValue);
    }

    public static void saveScore(Context context, String path, HighScore score, int slot) {
        // The slot's name and score keys go in one commit, so they are written together.
        final SharedPreferences.Editor editor = context.getSharedPreferences(path, Context.MODE_PRIVATE).edit();
        editor.putString(EJKey.getScoreNameKey(slot), score.name);
        editor.putInt(EJKey.getScoreValueKey(slot), score.score);
        editor.commit();
    }

    public static void saveString(Context context, String path, String key, String value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(path, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveLong(Context context, String path, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(path, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * The three option savers above delegate here with PATH_SETTINGS_MEMORY.
     */
    public static void saveBoolean(Context context, String path, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(path, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveInt(Context context, String path, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(path, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveFloat(Context context, String path, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(path, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        editor.commit();
    }
}
