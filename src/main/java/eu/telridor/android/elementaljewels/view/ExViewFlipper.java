/*
 * Subclasses ViewFlipper with only the code constructor and the layout-inflation constructor, and
 * adds no behaviour of its own.
 */
package eu.telridor.android.elementaljewels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class ExViewFlipper extends ViewFlipper {

    public ExViewFlipper(Context context) {
        super(context);
    }

    public ExViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
