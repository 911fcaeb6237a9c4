// Stand-in for the metaps offer-wall SDK: shows no ads; every show request reports that none is available.
package com.metaps;

import android.app.Activity;

public final class Exchanger {

    private Exchanger() {
    }

    public static void start(Activity activity, String apiKey, int appType, boolean testMode) {
    }

    public static void showFullScreen(Activity activity, ExchangerListener listener, boolean testMode) {
        listener.onShowNotPossible(activity, 0);
    }

    public static void showFinishScreen(Activity activity, ExchangerListener listener, boolean testMode) {
        listener.onShowNotPossible(activity, 0);
    }
}
