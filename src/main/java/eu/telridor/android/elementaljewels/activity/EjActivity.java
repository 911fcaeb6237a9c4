/*
 * Abstract base activity. In onCreate it copies the music, sound and vibration options from
 * EJMemory into the EJResources flags, obtains the vibrator, and loads the shared animations.
 * onStart and onStop bracket analytics tracking. The remaining helpers wrap DUtilsSfx around the
 * shared EJResources handles, always passing the option flag along with the volume. The feedback
 * helpers pair a sound with a short vibration. Animations stay null, and vibrate does nothing,
 * until onCreate has run.
 */
package eu.telridor.android.elementaljewels.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import eu.telridor.android.elementaljewels.EJResources;
import eu.telridor.android.elementaljewels.memory.EJMemory;
import eu.telridor.android.elementaljewels.thirdparties.analytics.Analytics;
import eu.telridor.dutils.sfx.AndroidAudio;
import eu.telridor.dutils.sfx.DUtilsSfx;
import eu.telridor.dutils.sfx.Music;
import eu.telridor.laboratorysaga.R;

public abstract class EjActivity extends Activity {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread, so subclasses can post UI work through it.
     */
    protected final Handler handler = new Handler();
    protected Vibrator vibrator;
    // animations
    protected Animation animationBounce;
    protected Animation animationButton;
    protected Animation animationRotateButtonRight;
    protected Animation animationRotateButtonLeft;
    protected Animation animationUnlockedMission;
    protected Animation animationRotateStartingMission;
    protected Animation animationElementalCounterOut;
    protected Animation animationElementalCounterBounce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Always use the stream that goes well with the menus
	setVolumeControlStream(AudioManager.STREAM_MUSIC);
	// The flags are reread every time any subclass is created, so an option saved through EJMemory
	// takes effect in the next activity created. Because the flags are global, the most recently
	// created activity's read wins.
	EJResources.MUSIC = EJMemory.loadOptionMusic(getApplicationContext());
	EJResources.SOUNDS = EJMemory.loadOptionSound(getApplicationContext());
	EJResources.VIBRATIONS = EJMemory
		.loadOptionVibration(getApplicationContext());
	// System functions
	vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	// Load animations
	animationBounce = AnimationUtils.loadAnimation(
		getApplicationContext(), R.anim.bounce);
	animationButton = AnimationUtils.loadAnimation(
		getApplicationContext(), R.anim.anim_tube_button);
	animationUnlockedMission = AnimationUtils.loadAnimation(
		getApplicationContext(), R.anim.unlocked_mission);
	animationRotateButtonRight = AnimationUtils.loadAnimation(
		getApplicationContext(), R.anim.button_rotate_right);
	animationRotateButtonLeft = AnimationUtils.loadAnimation(
		getApplicationContext(), R.anim.button_rotate_left);
	animationRotateStartingMission = AnimationUtils.loadAnimation(
		getApplicationContext(), R.anim.scale_rotate);
	animationElementalCounterOut = AnimationUtils.loadAnimation(
		getApplicationContext(), R.anim.elemental_counter_out);
	animationElementalCounterBounce = AnimationUtils.loadAnimation(
		getApplicationContext(), R.anim.elemental_counter_bounce);
    }

    @Override
    protected void onStart() {
	super.onStart();
	// analytics
	Analytics.start(this);
    }

    @Override
    protected void onStop() {
	super.onStop();
	// Stop the tracker when it is no longer needed.
	Analytics.stop(this);
    }

    /**
     * The vibrator can be null if the service is unavailable, so both the null check and the
     * VIBRATIONS option must pass before vibrating. The int millisecond value widens to long.
     */
    public void vibrate(int millisVibration) {
	if (vibrator != null && EJResources.VIBRATIONS) {
	    vibrator.vibrate(millisVibration);
	}
    }

    /**
     * Loads the game track only if neither the loader nor an earlier call has done so, then plays
     * it with the MUSIC flag passed through.
     */
    protected void startGameMusic() {
	if (EJResources.musicGame == null) {
	    EJResources.musicGame = DUtilsSfx.loadMusic(new AndroidAudio(this),
		    EJResources.PATH_MUSIC_GAME, true);
	}
	DUtilsSfx.playMusic(EJResources.musicGame, EJResources.VOLUME_MUSIC,
		EJResources.MUSIC);
    }

    /**
     * Does not load anything, so startGameMusic must have created the handle first.
     */
    protected void resumeGameMusic() {
	DUtilsSfx.resumeMusic(EJResources.musicGame,
		EJResources.VOLUME_MUSIC, EJResources.MUSIC);
    }

    protected void pauseGameMusic() {
	DUtilsSfx.pauseMusic(EJResources.musicGame);
    }

    /**
     * Pausing and then rewinding makes the next play or resume start the track from its beginning.
     */
    protected void stopGameMusic() {
	DUtilsSfx.pauseMusic(EJResources.musicGame);
	DUtilsSfx.rewindMusic(EJResources.musicGame);
    }

    protected void rewindGameMusic() {
	DUtilsSfx.rewindMusic(EJResources.musicGame);
    }

    protected void startMenuMusic() {
	if (EJResources.musicMenu == null) {
	    EJResources.musicMenu = DUtilsSfx.loadMusic(new AndroidAudio(this),
		    EJResources.PATH_MUSIC_MENU, true);
	}
	DUtilsSfx.playMusic(EJResources.musicMenu, EJResources.VOLUME_MUSIC,
		EJResources.MUSIC);
    }

    protected void resumeMenuMusic() {
	DUtilsSfx.resumeMusic(EJResources.musicMenu,
		EJResources.VOLUME_MUSIC, EJResources.MUSIC);
    }

    protected void rewindMenuMusic() {
	DUtilsSfx.rewindMusic(EJResources.musicMenu);
    }

    protected void pauseMenuMusic() {
	DUtilsSfx.pauseMusic(EJResources.musicMenu);
    }

    /**
     * Generic variants for any Music handle, using the same volume and flag as the menu and game
     * helpers.
     */
    protected void startMusic(final Music music) {
	DUtilsSfx.playMusic(music, EJResources.VOLUME_MUSIC,
		EJResources.MUSIC);
    }

    protected void pauseMusic(final Music music) {
	DUtilsSfx.pauseMusic(music);
    }
    
    /**
     * Each feedback helper plays one shared Sound and then vibrates. The sound depends on SOUNDS
     * and the vibration depends on VIBRATIONS, so either can fire without the other.
     */
    protected void makeLeverFeedback() {
	DUtilsSfx.playSound(EJResources.soundLever, EJResources.VOLUME_SOUNDS,
		EJResources.SOUNDS);
	vibrate(30);
    }

    protected void makeButtonFeedback() {
	DUtilsSfx.playSound(EJResources.soundButton,
		EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
	vibrate(20);
    }
    
    protected void makeButton2Feedback() {
	DUtilsSfx.playSound(EJResources.soundButton2,
		EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
	vibrate(20);
    }
    
    /**
     * Plays at 0.9 - 0.3 = 0.6 of full volume with a 20 ms vibration.
     */
    protected void makeScreenSwitchFeedback() {
	DUtilsSfx.playSound(EJResources.soundScreenSwitch, EJResources.VOLUME_SOUNDS
		- 0.3f, EJResources.SOUNDS);
	vibrate(20);
    }
    
    /**
     * Plays at 0.9 - 0.2 = 0.7 with a longer 35 ms vibration.
     */
    protected void makeSqueakyFeedback() {
	DUtilsSfx.playSound(EJResources.soundSqueaky, EJResources.VOLUME_SOUNDS
		- 0.2f, EJResources.SOUNDS);
	vibrate(35);
    }
    
    protected void makeSfx01Feedback() {
	DUtilsSfx.playSound(EJResources.soundSfx01, EJResources.VOLUME_SOUNDS,
		EJResources.SOUNDS);
	vibrate(35);
    }
}
