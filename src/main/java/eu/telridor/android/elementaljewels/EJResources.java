/*
 * Process-wide static registry shared by the activities: option flags, screen metrics, asset
 * paths, and the Music and Sound handles built from those paths. Every handle starts null and
 * every metric starts at zero or one. LoaderActivity fills the metrics and handles once, on a
 * background thread. EjActivity overwrites the three option flags from EJMemory in each onCreate
 * and plays the handles through DUtilsSfx. Because everything is a plain mutable static, values
 * live as long as the process and are shared by every activity instance.
 */
package eu.telridor.android.elementaljewels;

import eu.telridor.android.elementaljewels.system.EjBitmapManager;
import eu.telridor.dutils.sfx.Music;
import eu.telridor.dutils.sfx.Sound;
import eu.telridor.jewels.interfaces.BitmapManager;

public class EJResources {

	/**
	 * Single instance created when the class loads; LoaderActivity.loadBitmaps calls its load
	 * method with the gem and tile sizes it computes from screenWidth.
	 */
	public static final BitmapManager bitmapManager = new EjBitmapManager();
	
	/**
	 * These flags stay false until EjActivity.onCreate copies the stored options in. VIBRATIONS
	 * gates EjActivity.vibrate directly, while SOUNDS and MUSIC are passed on to the DUtilsSfx
	 * play calls.
	 */
	public static boolean VIBRATIONS = false;
	public static boolean SOUNDS = false;
	public static boolean MUSIC = false;
	/**
	 * Base volumes. Some feedback helpers subtract from VOLUME_SOUNDS, for example 0.9 - 0.3 = 0.6
	 * for the screen-switch sound.
	 */
	public static final float VOLUME_SOUNDS = 0.9f;
	public static final float VOLUME_MUSIC = 0.9f;

	/**
	 * Zero until LoaderActivity.loadMetrics sets these from DisplayMetrics; screenDpi receives
	 * DisplayMetrics.density. loadBitmaps reads screenWidth afterwards, so the metrics must be
	 * loaded first.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static float screenDpi = 1.0f;

	// paths
	public static final String PATH_MUSIC_MENU = "music/menu.mp3";
	/**
	 * Paths are handed unchanged to DUtilsSfx.loadMusic and loadSound together with an
	 * AndroidAudio instance.
	 */
	public static final String PATH_MUSIC_GAME = "music/game.mp3";

	public static final String PATH_SOUND_FIELD = "sounds/field.ogg";

	public static final String PATH_SOUND_EL01 = "sounds/el_01.mp3";
	public static final String PATH_SOUND_EL02 = "sounds/el_02.mp3";
	public static final String PATH_SOUND_EL03 = "sounds/el_03.mp3";
	public static final String PATH_SOUND_EL04 = "sounds/el_04.mp3";
	public static final String PATH_SOUND_EL05 = "sounds/el_05.mp3";
	public static final String PATH_SOUND_f01 = "sounds/f_01.mp3";
	public static final String PATH_SOUND_f02 = "sounds/f_02.mp3";
	public static final String PATH_SOUND_f03 = "sounds/f_03.mp3";
	public static final String PATH_SOUND_f04 = "sounds/f_04.mp3";
	public static final String PATH_SOUND_WRONG = "sounds/wrong.ogg";
	public static final String PATH_SOUND_SELECT = "sounds/select.ogg";
	public static final String PATH_SOUND_FILL = "sounds/fill.ogg";
	public static final String PATH_SOUND_LEVER = "sounds/lever.ogg";
	public static final String PATH_SOUND_BUTTON = "sounds/button.ogg";
	public static final String PATH_SOUND_BUTTON2 = "sounds/button2.ogg";
	public static final String PATH_SOUND_SCREEN_SWITCH = "sounds/screen_switch.ogg";
	public static final String PATH_SOUND_SQUEAKY = "sounds/squeaky.ogg";
	public static final String PATH_SOUND_SFX01 = "sounds/sfx01.ogg";
	public static final String PATH_SOUND_SWIRL = "sounds/swirl.ogg";
	public static final String PATH_SOUND_ALARM01 = "sounds/alarm1.ogg";
	public static final String PATH_SOUND_OVER = "sounds/over.ogg";
	public static final String PATH_SOUND_VICTORY = "sounds/victory.ogg";
	public static final String PATH_SOUND_REFILL = "sounds/refill.ogg";
	public static final String PATH_SOUND_GLASS_BROKEN = "sounds/broken_glass.ogg";
	public static final String PATH_SOUND_GLASS_BROKEN_SHORT = "sounds/broken_glass_short.ogg";
	public static final String PATH_SOUND_COLOR_DESTROYING = "sounds/color_destroying.ogg";
	public static final String PATH_SOUND_CAGE = "sounds/cage.ogg";
	public static final String PATH_SOUND_RUSH = "sounds/laboratory_rush.ogg";
	public static final String PATH_SOUND_BREAKABLE = "sounds/breakable.ogg";

	/**
	 * Null until LoaderActivity.loadMusic fills them. EjActivity.startMenuMusic and startGameMusic
	 * also load them lazily if they are still null.
	 */
	public static Music musicMenu = null;
	public static Music musicGame = null;

	/**
	 * Each sound handle is null until LoaderActivity.loadSounds sets it. That loader skips any
	 * handle that is already non-null, so a second loader run in the same process reuses the
	 * existing objects.
	 */
	public static Sound soundEl01 = null;
	public static Sound soundEl02 = null;
	public static Sound soundEl03 = null;
	public static Sound soundEl04 = null;
	public static Sound soundEl05 = null;

	public static Sound soundF01 = null;
	public static Sound soundF02 = null;
	public static Sound soundF03 = null;
	public static Sound soundF04 = null;

	public static Sound soundWrong = null;
	public static Sound soundSelect = null;
	public static Sound soundFill = null;
	public static Sound soundLever = null;
	public static Sound soundButton = null;
	public static Sound soundButton2 = null;
	public static Sound soundScreenSwitch = null;
	public static Sound soundSqueaky = null;
	public static Sound soundSfx01 = null;
	public static Sound soundSwirl = null;
	public static Sound soundAlarm01 = null;
	public static Sound soundOver = null;
	public static Sound soundVictory = null;
	public static Sound soundRefill = null;
	public static Sound soundGlassBroken = null;
	public static Sound soundGlassBrokenShort = null;
	public static Sound soundColorDestroying = null;
	public static Sound soundCage = null;
	public static Sound soundField = null;
	public static Sound soundRush = null;
	/**
	 * Loaded from PATH_SOUND_BREAKABLE.
	 */
	public static Sound soundBreak = null;
}
