/*
 * Fades in a logo, waits about one and a half seconds, and then opens SplashAnimationActivity. A
 * runnable queues itself every 100 ms and adds 100 to a counter until the counter reaches 1500,
 * then starts the next screen and finishes. Resume starts the ticking and pause or destroy cancels
 * it. A touch skips the wait.
 */
package eu.telridor.android.elementaljewels.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import eu.telridor.laboratorysaga.R;

public class SplashScreenActivity extends Activity {
	
	private final Handler handler = new Handler();
	/**
	 * The counter lives in this runnable, so time already waited before a pause is not waited
	 * again after resume.
	 */
	private LoaderRunnable loaderRunnable = new LoaderRunnable();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash_screen);
		findViewById(R.id.layout_splash_screen_image).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.aa_logo_show_in));
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    if (loaderRunnable != null) {
	    	loaderRunnable.startAnimation();
	    }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (loaderRunnable != null) {
	    	loaderRunnable.stopAnimation();
	    }
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if (loaderRunnable != null) {
	    	loaderRunnable.stopAnimation();
	    }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !isFinishing()) {
			if (loaderRunnable != null) {
				loaderRunnable.stopAnimation();
			}
			startActivityAndFinish(getSplashAnimationIntent());
		}
		return true;
	}
	
	private void startActivityAndFinish(Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	private Intent getSplashAnimationIntent() {
    	return new Intent(getApplicationContext(), SplashAnimationActivity.class);
    }
	
	class LoaderRunnable implements Runnable {
		private boolean running = false;
		private int counter = 0;
		
		public LoaderRunnable() {
			running = false;
		    counter = 0;
		}
		
		public void startAnimation() {
	    running = true;
	    handler.post(this);
		}
		
		public void stopAnimation() {
	    	running = false;
	    	handler.removeCallbacks(this);
		}
		
		@Override
		public void run() {
			// Worked through: the counter goes 0, 100, ..., 1500 over 15 ticks of 100 ms, so the
			// 16th run, roughly 1.5 s after the start, takes the else branch.
			if (running && counter < 1500) {
				counter = counter + 100;
				handler.postDelayed(this, 100);
			} else if (running && !isFinishing()) {
				startActivityAndFinish(getSplashAnimationIntent());
			}
		}
    }
}
