// Stand-in for the metaps offer-wall SDK listener: the interface only.
package com.metaps;

import android.app.Activity;

public interface ExchangerListener {
    void onStartWaiting(Activity activity);

    void onShow(Activity activity);

    void onDismiss(Activity activity, int dismissType);

    boolean onShowNotPossible(Activity activity, int errorType);
}
