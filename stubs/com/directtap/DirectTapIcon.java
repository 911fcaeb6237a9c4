// Stand-in for the DirectTap icon ad view: empty and GONE, so it takes no space.
package com.directtap;

import android.content.Context;
import android.view.View;

public class DirectTapIcon extends View {

    public DirectTapIcon(Context context) {
        super(context);
        setVisibility(GONE);
    }
}
