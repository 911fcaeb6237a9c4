/*
 * Raises a ProgressBar one step per handler post, about every 2 ms.
 */
package eu.telridor.jewels.threads;

import android.os.Handler;
import android.widget.ProgressBar;

public class ProgressBarIncrementer implements Runnable {
	
	private int from, to;
	private ProgressBar progressBar;
	private final Handler handler;


	public ProgressBarIncrementer(Handler handler, ProgressBar progressBar, int from, int to) {
		this.progressBar = progressBar;
		this.handler = handler;
		this.from = from;
		this.to = to;
		handler.post(this);
	}

	@Override
	public void run() {
		// From 0 to 3 sets 0, 1, 2; from at or above to sets nothing.
		if(from < to) {
			progressBar.setProgress(from++);
			handler.postDelayed(this, 2);
		}
	}
}
