package eu.telridor.android.elementaljewels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import eu.telridor.android.elementaljewels.utils.Utils;

public class ScoreProgressBar extends ProgressBar {

    private static final long FILL_DELAY = 5;

    public ScoreProgressBar(Context context) {
        super(context);
    }

    public ScoreProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    /**
     * Animates from the current value towards the target on a new thread, in steps of about 1/100
     * of the gap and at least 1, then sets the target. For example, 200 to 1200 takes steps of 10,
     * 5 ms apart, and ends on 1200. A lower target leaves the bar as it is.
     */
    public synchronized void updateProgress(int progress) {
        final int startProgress = this.getProgress();
        final int max = this.getMax();
        final int targetProgress = progress;
        (new Thread(new Runnable() {

            public void run() {
                try {

                    int incrementer = (targetProgress - startProgress) / 100;
                    if (incrementer < 1) {
                        incrementer = 1;
                    }

                    // Also stops at max, so the bar never exceeds its range.
                    for (int i = startProgress; i < targetProgress && i < max; i += incrementer) {
                        setProgress(i);
                        Utils.sleepThread(FILL_DELAY);
                    }
                    setProgress(Math.max(getProgress(), targetProgress));
                } catch (Exception exc) {
                    exc.printStackTrace();
                    // On failure, the bar jumps straight to the target.
                    setProgress(targetProgress);
                }
            }
        })).start();
    }

}
