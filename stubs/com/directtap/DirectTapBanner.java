// Stand-in for the DirectTap banner ad view: empty and GONE, so it takes no space.
package com.directtap;

import android.content.Context;
import android.view.View;

public class DirectTapBanner extends View {

    public DirectTapBanner(Context context) {
        super(context);
        setVisibility(GONE);
    }
}
