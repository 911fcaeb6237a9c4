/*
 * Shows the pause menu. Its three buttons share one click listener that plays a sound, tells the
 * mediator to stop, restart or resume the game, and then dismisses. EjDialog creates the dialog as
 * non-cancelable, and show() makes it cancelable with a listener that resumes the game, so backing
 * out acts like resume.
 */
package eu.telridor.android.elementaljewels.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import eu.telridor.android.elementaljewels.EJResources;
import eu.telridor.dutils.sfx.DUtilsSfx;
import eu.telridor.jewels.components.ActivityMediator;
import eu.telridor.laboratorysaga.R;

public class PauseDialog extends EjDialog {

    /**
     * The listener tells the buttons apart by view id; a click from any other view skips the sound
     * and the mediator call but still dismisses.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.dialog_pause_game_end_button) {
                DUtilsSfx.playSound(EJResources.soundButton2, EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
                mediator.stopGame();

            } else if (id == R.id.dialog_pause_game_restart_button) {
                DUtilsSfx.playSound(EJResources.soundButton2, EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
                mediator.restartGame();

            } else if (id == R.id.dialog_pause_game_resume_button) {
                DUtilsSfx.playSound(EJResources.soundButton2, EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
                mediator.resumeGame();

            }
            // Dismissing runs after every branch, so the dialog closes after each action.
            PauseDialog.this.dismiss();
        }
    };

    /**
     * This is the hosting Context cast to ActivityMediator, or null when it does not implement it.
     */
    private final ActivityMediator mediator;

    public PauseDialog(Context context, boolean cancelable,
                       OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mediator = getMediator(context);
        initComponents(context);
    }

    public PauseDialog(Context context, int theme) {
        super(context, theme);
        this.mediator = getMediator(context);
        initComponents(context);
    }

    public PauseDialog(Context context) {
        super(context);
        this.mediator = getMediator(context);
        initComponents(context);
    }

    @Override
    public void show() {
        super.show();
        // Cancelling is enabled only once the dialog is shown. The listener set on each show
        // replaces any cancel listener passed to the constructor.
        setCancelable(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mediator != null) {
                    mediator.resumeGame();
                }
            }
        });
    }

    @Override
    protected void addContentView() {
        setContentView(R.layout.dialog_game_paused);
    }

    private ActivityMediator getMediator(Context context) {
        return context instanceof ActivityMediator ? (ActivityMediator) context : null;
    }

    private void initComponents(Context context) {
        Button buttonEnd = (Button) findViewById(R.id.dialog_pause_game_end_button);
        buttonEnd.setOnClickListener(listener);

        Button buttonRestart = (Button) findViewById(R.id.dialog_pause_game_restart_button);
        buttonRestart.setOnClickListener(listener);

        Button buttonResume = (Button) findViewById(R.id.dialog_pause_game_resume_button);
        buttonResume.setOnClickListener(listener);
    }
}
