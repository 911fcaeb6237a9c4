/*
 * Base for the game's modal dialogs: every constructor runs init, which centers the window, clears
 * its background, and calls the subclass's addContentView. That call happens inside super(),
 * before any subclass field is assigned, so addContentView must not read subclass fields.
 */
package eu.telridor.android.elementaljewels.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public abstract class EjDialog extends Dialog {

    public EjDialog(Context context, boolean cancelable,
                    OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public EjDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public EjDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.addContentView();
        // Every dialog starts non-cancelable, and a subclass has to turn cancelling back on
        // itself.
        setCancelable(false);
    }

    protected abstract void addContentView();
}
