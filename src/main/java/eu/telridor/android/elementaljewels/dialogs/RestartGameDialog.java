/*
 * Asks the player to confirm wiping saved data. Yes plays two sounds, calls EJMemory.restartData
 * and dismisses, and no only dismisses.
 */
package eu.telridor.android.elementaljewels.dialogs;

import android.content.Context;
import android.view.View;

import eu.telridor.android.elementaljewels.EJResources;
import eu.telridor.android.elementaljewels.memory.EJMemory;
import eu.telridor.dutils.sfx.DUtilsSfx;
import eu.telridor.laboratorysaga.R;

public class RestartGameDialog extends EjDialog {

    public RestartGameDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initComponents(context);
    }

    public RestartGameDialog(Context context, int theme) {
        super(context, theme);
        initComponents(context);
    }

    public RestartGameDialog(Context context) {
        super(context);
        initComponents(context);
    }

    @Override
    protected void addContentView() {
        setContentView(R.layout.dialog_confirm_restart_data);
    }

    private void initComponents(final Context context) {
        findViewById(R.id.dialog_confirm_restart_data_yes_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data reset finishes before the dialog is dismissed.
                restartAllData(context);
                RestartGameDialog.this.dismiss();
            }
        });

        findViewById(R.id.dialog_confirm_restart_data_no_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestartGameDialog.this.dismiss();
            }
        });
        // This sound plays while the dialog is being built, so it is heard even if show() is
        // called later or never.
        DUtilsSfx.playSound(EJResources.soundAlarm01, 1.3f, EJResources.SOUNDS);
    }

    /**
     * Plays the click and game-over sounds first, then resets the data through EJMemory with the
     * Context the dialog was built from.
     */
    private void restartAllData(Context context) {
        DUtilsSfx.playSound(EJResources.soundButton, EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
        DUtilsSfx.playSound(EJResources.soundOver, 1.2f, EJResources.SOUNDS);
        EJMemory.restartData(context);
    }
}
