/*
 * Counts a TextView down one step every 200 ms, animating each step; reaching 0 hides the
 * counter's parent, then removes it from layout after 1000 ms.
 */
package eu.telridor.jewels.threads;

import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.TextView;

public class ElementalCounterIncrementer implements Runnable {
	
	private static final int COUNT_DELAY = 200;
	private static final int OUT_DELAY = 1000;
	private int from, to;
	private final Animation countAnim;
	private final Animation outAnim;
	private final Handler handler;
	private TextView counter;

	public ElementalCounterIncrementer(Handler handler, TextView counter, int from, int to, Animation countAnim, Animation outAnim) {
		this.countAnim = countAnim;
		this.outAnim = outAnim;
		this.counter = counter;
		this.handler = handler;
		this.from = from;
		// Negative targets become 0, and a start of 0 or below posts nothing.
		this.to = (to < 0) ? 0 : to;
		if(from > 0) {
			handler.post(this);
		}
	}

	@Override
	public void run() {
		if(counter != null) {
			int currentValue = Integer.parseInt(counter.getText().toString());
			// The text must parse as an integer; once it shows 0, later runs do nothing.
			if(currentValue > 0) {
				counter.startAnimation(countAnim);
				counter.setText(String.valueOf(from));
				if(from == 0) {
					ViewParent parent = counter.getParent();
					if(parent != null && parent instanceof View) {
						View view = ((View)parent);
						view.setVisibility(View.INVISIBLE);
						view.startAnimation(outAnim);
						view.postDelayed(new Runnable() {
							@Override
							public void run() {
								view.setVisibility(View.GONE);
							}
						}, OUT_DELAY);
					}
				}
				from--;
				// From 3 to 0 the texts are 3, 2, 1, 0; then from is -1 and posting stops.
				if(from >= to) {
					handler.postDelayed(this, COUNT_DELAY);
				}
			}
		}
	}
}
