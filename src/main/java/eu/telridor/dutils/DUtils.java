/*
 * Provides two static helpers: one reads the current display's metrics for an activity, the other
 * tests for null. The private constructor prevents instances.
 */
package eu.telridor.dutils;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class DUtils {

    private DUtils() {
    }

    public static DisplayMetrics loadScreenMetrics(Activity activity) {
        final DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the activity's default display, so the numbers describe that window's
        // display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static boolean isNull(Object object) {
        return object == null;
    }
}
