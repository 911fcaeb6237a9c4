/*
 * Startup screen. onCreate shows the loading layout and opens a non-cancelable horizontal progress
 * dialog. It then starts a ResourcesLoader thread and initialises MetAps on the UI thread while
 * loading runs. The worker measures the screen and creates the shared AndroidAudio. It then loads
 * bitmaps, music and sounds into the EJResources statics, calling updateProgress after each step;
 * updateProgress posts a one-step increment to the UI thread through the handler. When the worker
 * ends, it posts the dialog dismissal and then the launch of SplashScreenActivity, and the handler
 * runs these posts in that order.
 */
package eu.telridor.android.elementaljewels.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import eu.telridor.android.elementaljewels.EJResources;
import eu.telridor.android.elementaljewels.interfaces.LoaderProgress;
import eu.telridor.android.elementaljewels.thirdparties.metaps.MetAps;
import eu.telridor.dutils.DUtils;
import eu.telridor.dutils.sfx.AndroidAudio;
import eu.telridor.dutils.sfx.DUtilsSfx;
import eu.telridor.laboratorysaga.R;

public class LoaderActivity extends Activity implements LoaderProgress {
    /**
     * This class issues 36 increments: 4 in run, 2 in loadMusic and 30 in loadSounds.
     * bitmapManager.load also receives this activity as its LoaderProgress and can add more.
     */
    private static final int PROGRESS_COUNT = 45; // total progress steps
    private final Handler handler = new Handler();
    private ProgressDialog progressDialog = null;
    /**
     * Created on the worker thread in run and shared by every music and sound load. It must exist
     * before loadMusic runs.
     */
    private AndroidAudio audio = null;

    private void loadMetrics() {
	DisplayMetrics dm = DUtils.loadScreenMetrics(this);
	EJResources.screenDpi = dm.density;
	EJResources.screenWidth = dm.widthPixels;
	EJResources.screenHeight = dm.heightPixels;
    }

    private void loadResources() {
	// A fresh activity instance always has a null dialog, so each onCreate opens a dialog and
	// starts one loader thread. The isNull guards in the load methods keep handles that are
	// already loaded.
	if (progressDialog == null) {
	    progressDialog = new ProgressDialog(LoaderActivity.this);
	    progressDialog.setCancelable(false);
	    progressDialog
		    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    progressDialog.setMax(PROGRESS_COUNT);
	    progressDialog.setProgress(0);
	    progressDialog.show();
	    new Thread(new ResourcesLoader()).start();
	}
    }

    class ResourcesLoader implements Runnable {

	@Override
	public void run() {
	    try {
		// Order matters. The metrics must come before loadBitmaps, which sizes tiles from
		// screenWidth, and audio must exist before the music and sound loads use it.
		loadMetrics();
		audio = new AndroidAudio(LoaderActivity.this, 25);
		updateProgress();
		loadBitmaps();
		updateProgress();
		loadMusic();
		updateProgress();
		loadSounds();
		updateProgress();
	    } catch (RuntimeException e) {
		e.printStackTrace();
	    }
	    // Posted after every progress increment, and the handler runs its queue in order, so the
	    // increments land before the dialog is dismissed and nulled.
	    handler.post(new Runnable() {
		@Override
		public void run() {
		    try {
			if (progressDialog != null) {
			    progressDialog.dismiss();
			    progressDialog = null;
			}
		    } catch (Exception exc) {
		    }
		}
	    });
	    // Posted separately, so a failure while dismissing cannot stop the next screen from
	    // launching. Exceptions from the launch itself are swallowed.
	    handler.post(new Runnable() {
		@Override
		public void run() {
		    try {
			startActivity();
		    } catch (Exception exc) {
		    }
		}
	    });
	}
    }

    /**
     * Called from the worker thread and possibly from bitmapManager. It posts instead of touching
     * the dialog directly because ProgressDialog must be updated on the UI thread. Increments
     * arriving after dismissal hit the null check and are dropped.
     */
    @Override
    public void updateProgress() {
	handler.post(new Runnable() {
	    @Override
	    public void run() {
		try {
		    if (progressDialog != null) {
			progressDialog.incrementProgressBy(1);
		    }
		} catch (Exception exc) {
		    exc.printStackTrace();
		}
	    }
	});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.layout_loading);
	loadResources();
	MetAps.initMetApsServices(this);
    }

    /**
     * This no-argument overload is separate from Activity.startActivity(Intent). finish() removes
     * the loader from the back stack, so Back from the splash screen does not return here.
     */
    public void startActivity() {
	Intent intent = new Intent(getApplicationContext(),
		SplashScreenActivity.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(intent);
	finish();
    }

    // ********** RESOURCES ********** //

    private void loadBitmaps() {
	int boardCols = 9;
	int gap = 2;
	// Example: a 480 px wide screen gives 480 - 18 = 462, so tileSize = 462 / 9 = 51 and gemSize = 49.
	// Integer division drops the remainder.
	int boardWidth = EJResources.screenWidth - 18;
	// gem size leaves a gap inside each tile
	int gemSize = boardWidth / boardCols - gap;
	int tileSize = boardWidth / boardCols;
	// The loader passes itself as the LoaderProgress callback, so bitmap loading can advance the
	// same progress bar.
	EJResources.bitmapManager.load(getApplicationContext(), this, gemSize,
		tileSize);
    }

    private void loadMusic() {
	// Each step advances the progress bar whether the handle was loaded now or earlier, so the bar
	// always reaches the same total.
	if (DUtils.isNull(EJResources.musicMenu)) {
	    EJResources.musicMenu = DUtilsSfx.loadMusic(this, audio,
		    EJResources.PATH_MUSIC_MENU, true);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.musicGame)) {
	    EJResources.musicGame = DUtilsSfx.loadMusic(this, audio,
		    EJResources.PATH_MUSIC_GAME, true);
	}
	updateProgress();
    }

    private void loadSounds() {
	// Each of the 30 sound handles follows the same pattern: load only if the handle is still
	// null, then advance the progress bar by one. Adding a sound means adding a block here and a
	// field and path in EJResources, and raising PROGRESS_COUNT.
	if (DUtils.isNull(EJResources.soundEl01)) {
	    EJResources.soundEl01 = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_EL01);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundEl02)) {
	    EJResources.soundEl02 = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_EL02);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundEl03)) {
	    EJResources.soundEl03 = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_EL03);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundEl04)) {
	    EJResources.soundEl04 = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_EL04);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundEl05)) {
	    EJResources.soundEl05 = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_EL05);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundF01)) {
	    EJResources.soundF01 = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_f01);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundF02)) {
	    EJResources.soundF02 = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_f02);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundF03)) {
	    EJResources.soundF03 = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_f03);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundF04)) {
	    EJResources.soundF04 = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_f04);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundWrong)) {
	    EJResources.soundWrong = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_WRONG);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundSelect)) {
	    EJResources.soundSelect = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_SELECT);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundFill)) {
	    EJResources.soundFill = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_FILL);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundLever)) {
	    EJResources.soundLever = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_LEVER);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundButton)) {
	    EJResources.soundButton = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_BUTTON);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundButton2)) {
	    EJResources.soundButton2 = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_BUTTON2);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundScreenSwitch)) {
	    EJResources.soundScreenSwitch = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_SCREEN_SWITCH);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundSqueaky)) {
	    EJResources.soundSqueaky = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_SQUEAKY);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundSfx01)) {
	    EJResources.soundSfx01 = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_SFX01);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundSwirl)) {
	    EJResources.soundSwirl = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_SWIRL);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundAlarm01)) {
	    EJResources.soundAlarm01 = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_ALARM01);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundOver)) {
	    EJResources.soundOver = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_OVER);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundVictory)) {
	    EJResources.soundVictory = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_VICTORY);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundRefill)) {
	    EJResources.soundRefill = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_REFILL);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundGlassBroken)) {
	    EJResources.soundGlassBroken = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_GLASS_BROKEN);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundGlassBrokenShort)) {
	    EJResources.soundGlassBrokenShort = DUtilsSfx
		    .loadSound(this, audio,
			    EJResources.PATH_SOUND_GLASS_BROKEN_SHORT);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundColorDestroying)) {
	    EJResources.soundColorDestroying = DUtilsSfx.loadSound(this,
		    audio, EJResources.PATH_SOUND_COLOR_DESTROYING);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundCage)) {
	    EJResources.soundCage = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_CAGE);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundField)) {
	    EJResources.soundField = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_FIELD);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundRush)) {
	    EJResources.soundRush = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_RUSH);
	}
	updateProgress();
	if (DUtils.isNull(EJResources.soundBreak)) {
	    EJResources.soundBreak = DUtilsSfx.loadSound(this, audio,
		    EJResources.PATH_SOUND_BREAKABLE);
	}
	updateProgress();
    }
}
