/*
 * Gallery whose item spacing is set at construction to 25 density-independent units scaled by
 * MenuActivity.screenDpi, so at a density of 2 items sit 50 px apart; touch events pass straight
 * through to Gallery.
 */
package eu.telridor.android.elementaljewels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import eu.telridor.android.elementaljewels.activity.MenuActivity;

public class ExGallery extends Gallery {

    public ExGallery(Context context) {
        super(context);
        init();
    }

    public ExGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        int spacing = (int) (25 * MenuActivity.screenDpi);
        this.setSpacing(spacing);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

}
