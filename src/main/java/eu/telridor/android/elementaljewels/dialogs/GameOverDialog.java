/*
 * Shows the end-of-game dialog. The constructor stores the mediator, ending and mode, and
 * initComponents then fills the layout that addContentView already set. It shows the cause of the
 * ending and, in campaign mode, how much score was missing. show() pauses music and plays the
 * game-over sound, and the return button goes back to the menu and dismisses.
 */
package eu.telridor.android.elementaljewels.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import eu.telridor.android.elementaljewels.EJResources;
import eu.telridor.android.elementaljewels.enums.Endings;
import eu.telridor.android.elementaljewels.system.Config.Mode;
import eu.telridor.dutils.sfx.DUtilsSfx;
import eu.telridor.jewels.components.ActivityMediator;
import eu.telridor.laboratorysaga.R;

public class GameOverDialog extends EjDialog {

    private final ActivityMediator mediator;
    private final Endings ending;
    private final Mode mode;

    public GameOverDialog(Mode mode, Endings ending, Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // This is the hosting Context when it implements ActivityMediator, and null otherwise;
        // show() and the return button both call it.
        this.mediator = getMediator(context);
        this.ending = ending;
        this.mode = mode;
        // This runs after ending and mode are assigned because initComponents branches on both.
        initComponents(context);
    }

    public GameOverDialog(Mode mode, Endings ending,
                          Context context, int theme) {
        super(context, theme);
        this.mediator = getMediator(context);
        this.ending = ending;
        this.mode = mode;
        initComponents(context);
    }

    public GameOverDialog(Mode mode, Endings ending, Context context) {
        super(context);
        this.mediator = getMediator(context);
        this.ending = ending;
        this.mode = mode;
        initComponents(context);
    }

    private ActivityMediator getMediator(Context context) {
        return context instanceof ActivityMediator ? (ActivityMediator) context : null;
    }

    @Override
    public void show() {
        super.show();
        this.mediator.pauseMusic();
        // soundOver plays at a fixed 1.4 level rather than at VOLUME_SOUNDS.
        DUtilsSfx.playSound(EJResources.soundOver, 1.4f, EJResources.SOUNDS);
    }

    @Override
    protected void addContentView() {
        setContentView(R.layout.dialog_game_over);
    }

    private void initComponents(final Context context) {
        View viewReturn = findViewById(R.id.dialog_end_game_return_button);
        viewReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DUtilsSfx.playSound(EJResources.soundButton2, EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
                mediator.backToMenu();
                dismiss();
            }
        });
        // The save button's layout is hidden in every case in this dialog.
        findViewById(R.id.dialog_end_game_save_button_layout).setVisibility(View.GONE);
        TextView textCause = (TextView) findViewById(R.id.dialog_game_over_cause);
        // DEFAULT, or any ending other than TIME, MOVES and SCORE, hides the cause text.
        switch (this.ending) {
            case TIME:
                textCause.setText(context.getString(R.string.text_game_end_time));
                break;
            case MOVES:
                textCause.setText(context.getString(R.string.text_game_end_moves));
                break;
            case SCORE:
                textCause.setText(context.getString(R.string.text_game_end_score));
                break;
            default:
                textCause.setVisibility(View.GONE);
                break;
        }

        TextView textMissingScore = (TextView) findViewById(R.id.dialog_game_over_score);

        // The missing-score line appears only in campaign mode, when the score falls short, the
        // ending is not DEFAULT and score is the only unmet requirement. If the outer test passes
        // but isMissingOnlyScore is false, the visibility stays as the layout defines it.
        if (this.mode == Mode.CAMPAIGN && !mediator.isEnoughScore() && this.ending != Endings.DEFAULT) {
            if (this.ending != Endings.DEFAULT && mediator.isMissingOnlyScore()) {
                textMissingScore.setVisibility(View.VISIBLE);
                // %,d groups digits with the default locale's separator, so a missing score of
                // 12500 is shown as "12,500" in an English locale.
                textMissingScore.setText(context.getString(R.string.text_game_end_missing_score, String.format("%,d", mediator.getMissingScore())));
            }
        } else {
            textMissingScore.setVisibility(View.GONE);
        }
    }
}
