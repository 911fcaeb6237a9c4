/*
 * Plays a timed logo animation and then opens the menu. A Handler-driven runnable steps through
 * numbered frames. Frame 1 hides the doctor logo and waits 1400 ms, frame 2 starts both logo
 * animations and waits 2500 ms, and frame 3 launches MenuActivity and finishes. onResume starts
 * the stepping, onPause and onDestroy cancel what is queued, and a touch skips straight to the
 * menu.
 */
package eu.telridor.android.elementaljewels.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import eu.telridor.laboratorysaga.R;

public class SplashAnimationActivity extends Activity {
	
	private final Handler handler = new Handler();
	/**
	 * One stepper serves every lifecycle callback, and its frame counter survives pause and
	 * resume, so resuming goes on from the next unplayed frame instead of restarting.
	 */
	private AnimationRunnable animationRunnable = new AnimationRunnable();
	private ImageView logoDoctor;
	private ImageView logoGame;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash_screen2);
		logoGame = (ImageView) findViewById(R.id.splash_screen2_logo_game_bg);
		logoDoctor = (ImageView) findViewById(R.id.splash_screen2_logo_doctor);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    if (animationRunnable != null) {
	    	animationRunnable.startAnimation();
	    }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (animationRunnable != null) {
	    	animationRunnable.stopAnimation();
	    }
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if (animationRunnable != null) {
	    	animationRunnable.stopAnimation();
	    }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// isFinishing keeps a touch from launching the menu a second time once a finish is already
		// under way.
		if (event.getAction() == MotionEvent.ACTION_DOWN && !isFinishing()) {
			if (animationRunnable != null) {
				animationRunnable.stopAnimation();
			}
			startActivityAndFinish(getMenuIntent());
		}
		return true;
	}
	
	private void startActivityAndFinish(Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// Finishing right after starting the next screen takes the splash off the back stack, so
		// Back from the menu does not return here.
		finish();
	}
	
	private Intent getMenuIntent() {
    	return new Intent(getApplicationContext(), MenuActivity.class);
    }
	
	class AnimationRunnable implements Runnable {
		private static final int DEFAULT_START_FRAME = 1;
		
		private boolean running = false;
		private int counter = DEFAULT_START_FRAME;
		
		public AnimationRunnable() {
			running = false;
		    counter = DEFAULT_START_FRAME;
		}
		
		/**
		 * The first post has no delay, so the current frame runs as soon as the handler gets to
		 * it; frames after that queue themselves with their own delays.
		 */
		public void startAnimation() {
	    running = true;
	    handler.post(this);
		}
		
		/**
		 * Clearing running stops run from queueing the next frame, and removeCallbacks drops a
		 * delayed frame that is already waiting.
		 */
		public void stopAnimation() {
	    	running = false;
	    	handler.removeCallbacks(this);
		}
		
		@Override
		public void run() {
			if (counter == 1) {
				logoDoctor.setVisibility(View.GONE);
				if (running) {
					handler.postDelayed(animationRunnable, 1400);
				}
				
			} else if (counter == 2) {
				logoDoctor.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_logo_doctor));
				logoDoctor.setVisibility(View.VISIBLE);
				logoGame.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_logo_game));
				if (running) {
					handler.postDelayed(animationRunnable, 2500);
				}
				
			} else if (counter == 3) {
				// The menu only opens while running is set, so a frame that runs after
				// stopAnimation does not navigate.
				if (!isFinishing() && running) {
					startActivityAndFinish(getMenuIntent());
				}
			}
			// The counter advances even when nothing is queued, so after frame 3 it is 4 and any
			// later run matches no branch.
			counter++;
		}
    }
}
