/*
 * Shows a mission's objectives before it starts. The constructor keeps the mediator and
 * MissionConfig, and initComponents wires the start, cancel and help buttons to the mediator and
 * fills the layout from the config. The goal decides which objective block is visible: the gem
 * counters, the bring-down count or the number of fields to clear. The restriction decides whether
 * a time limit, a move limit or neither is shown. show() plays an alarm sound, and losing window
 * focus dismisses the dialog.
 */
package eu.telridor.android.elementaljewels.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import eu.telridor.android.elementaljewels.EJApp;
import eu.telridor.android.elementaljewels.EJResources;
import eu.telridor.android.elementaljewels.system.MissionConfig;
import eu.telridor.android.elementaljewels.system.stage.FieldsProvider;
import eu.telridor.android.elementaljewels.utils.Utils;
import eu.telridor.dutils.sfx.DUtilsSfx;
import eu.telridor.jewels.components.ActivityMediator;
import eu.telridor.laboratorysaga.R;

/**
 * Dialog with mission objectives before confirming / cancelling mission start/retry
 */
public class MissionObjectivesDialog extends EjDialog {

    /**
     * This is the hosting Context cast to ActivityMediator, or null when it does not implement it;
     * all three button handlers call it.
     */
    private final ActivityMediator mediator;

    /**
     * Mission settings are read in initComponents to fill the score, goal and restriction views.
     */
    private final MissionConfig config;


    public MissionObjectivesDialog(MissionConfig config, Context context, boolean cancelable,
                                   OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mediator = getMediator(context);
        this.config = config;
        // initComponents reads config, so it must run after the assignment; the layout is already
        // inflated by the base constructor.
        initComponents(context);
    }

    public MissionObjectivesDialog(MissionConfig config, Context context, int theme) {
        super(context, theme);
        this.mediator = getMediator(context);
        this.config = config;
        initComponents(context);
    }

    public MissionObjectivesDialog(MissionConfig config, Context context) {
        super(context);
        this.mediator = getMediator(context);
        this.config = config;
        initComponents(context);
    }

    private ActivityMediator getMediator(Context context) {
        return context instanceof ActivityMediator ? (ActivityMediator) context : null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Any loss of focus dismisses the dialog, for example when another window comes in front
        // of it.
        if (!hasFocus) {
            this.dismiss();
        }

    }

    @Override
    protected void addContentView() {
        setContentView(R.layout.dialog_mission_objectives);
    }

    @Override
    public void show() {
        super.show();
        EJApp.print("should show mission objectives dialog");
        DUtilsSfx.playSound(EJResources.soundAlarm01, EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
    }

    /**
     * The suppression covers the locale-dependent toLowerCase call on the moves label.
     */
    @SuppressLint("DefaultLocale")
    private void initComponents(final Context context) {
        // This replaces the transparent background set by EjDialog with the mission-completed
        // transparency color.
        getWindow().setBackgroundDrawableResource(R.color.dialog_mission_completed_transparency);
        // Each button plays a sound, hands control to the mediator and then dismisses. Start
        // begins the game, and cancel returns to the menu.
        findViewById(R.id.dialog_game_objectives_start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DUtilsSfx.playSound(EJResources.soundButton2, EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
                mediator.startGame();
                MissionObjectivesDialog.this.dismiss();
            }
        });
        findViewById(R.id.dialog_game_objectives_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DUtilsSfx.playSound(EJResources.soundButton2, EJResources.VOLUME_SOUNDS, EJResources.SOUNDS);
                mediator.backToMenu();
                MissionObjectivesDialog.this.dismiss();
            }
        });
        // The help button gets anim_help_button as its animation. Its click plays a glass sound
        // 0.3 below the usual volume, opens help and dismisses.
        findViewById(R.id.dialog_game_objectives_help_button).setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_help_button));
        findViewById(R.id.dialog_game_objectives_help_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DUtilsSfx.playSound(EJResources.soundGlassBroken, EJResources.VOLUME_SOUNDS - 0.3f, EJResources.SOUNDS);
                mediator.openHelp();
                MissionObjectivesDialog.this.dismiss();
            }
        });

        TextView score = (TextView) findViewById(R.id.objective_score);
        score.setText(Utils.formatScore(config.getReqScore()));

        // COLLECT has two forms. A positive drop-down requirement shows only the bring-down count:
        // a getReqDropDown() of 3 puts "3" in bring_down_counter and hides the collect block. A
        // value of zero or less shows the per-element gem counters instead.
        switch (this.config.getGoal()) {
            case COLLECT:
                findViewById(R.id.mission_objectives_remove_all).setVisibility(View.GONE);
                if (this.config.getReqDropDown() > 0) {
                    findViewById(R.id.mission_objectives_collect).setVisibility(View.GONE);
                    findViewById(R.id.mission_objectives_bring_down).setVisibility(View.VISIBLE);
                    TextView counter = (TextView) findViewById(R.id.bring_down_counter);
                    counter.setText(String.valueOf(config.getReqDropDown()));
                } else {
                    findViewById(R.id.mission_objectives_bring_down).setVisibility(View.GONE);
                    findViewById(R.id.mission_objectives_collect).setVisibility(View.VISIBLE);
                    fillObjectivesCounters(this.config);
                }
                break;
            // FIELDS shows how many fields FieldsProvider.countFields finds in the mission's field
            // layout.
            case FIELDS:
                findViewById(R.id.mission_objectives_collect).setVisibility(View.GONE);
                findViewById(R.id.mission_objectives_bring_down).setVisibility(View.GONE);
                findViewById(R.id.mission_objectives_remove_all).setVisibility(View.VISIBLE);
                TextView counter = (TextView) findViewById(R.id.remove_all_counter);
                counter.setText(String.valueOf(FieldsProvider.countFields(this.config.getFields())));
                break;
            // Any other goal hides the whole goals section.
            default:
                findViewById(R.id.dialog_game_goals_layout).setVisibility(View.GONE);
                break;
        }

        // TIME and INCREMENTAL_TIME share the time block, formatted by Utils.formatTime. MOVES
        // shows the move limit, and any other restriction hides the restriction section.
        switch (this.config.getRestriction()) {
            case TIME:
            case INCREMENTAL_TIME:
                findViewById(R.id.mission_restriction_moves_layout).setVisibility(View.GONE);
                findViewById(R.id.mission_restriction_time_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.dialog_game_restriction_layout).setVisibility(View.VISIBLE);

                TextView counter = (TextView) findViewById(R.id.restriction_time_counter);
                counter.setText(Utils.formatTime(this.config.getMaxTime()));
                break;
            case MOVES:
                findViewById(R.id.mission_restriction_moves_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.mission_restriction_time_layout).setVisibility(View.GONE);
                findViewById(R.id.dialog_game_restriction_layout).setVisibility(View.VISIBLE);

                TextView counterMoves = (TextView) findViewById(R.id.restriction_moves_counter);
                TextView labelMoves = (TextView) findViewById(R.id.restriction_moves_label);

                // The moves label string is reused here with every colon removed and then
                // lowercased; a label like "Moves:" becomes "moves".
                String label = context.getString(R.string.text_label_moves);
                if (label != null) {
                    label = label.replaceAll(":", "");
                    // If toLowerCase throws, the trace is printed and the label is still set, with
                    // only the colons removed.
                    try {
                        label = label.toLowerCase();
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                    labelMoves.setText(label);
                }

                int moves = this.config.getMaxMoves();
                counterMoves.setText(String.valueOf(moves));
                break;
            default:
                findViewById(R.id.dialog_game_restriction_layout).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fills the seven element counters, and a null config leaves them as the layout defines them.
     */
    private void fillObjectivesCounters(MissionConfig config) {
        if (config != null) {
            fillCounter((TextView) findViewById(R.id.game_objectives_counters_gems_electricity_text), config.getReqElectrical());
            fillCounter((TextView) findViewById(R.id.game_objectives_counters_gems_poison_text), config.getReqPoison());
            fillCounter((TextView) findViewById(R.id.game_objectives_counters_gems_earth_text), config.getReqEarth());
            fillCounter((TextView) findViewById(R.id.game_objectives_counters_gems_water_text), config.getReqWater());
            fillCounter((TextView) findViewById(R.id.game_objectives_counters_gems_fire_text), config.getReqFire());
            fillCounter((TextView) findViewById(R.id.game_objectives_counters_gems_ice_text), config.getReqIce());
            fillCounter((TextView) findViewById(R.id.game_objectives_counters_gems_air_text), config.getReqAir());
        }
    }

    /**
     * Writes the value, and when it is zero or negative hides the counter's parent. For example, a
     * getReqFire() of 0 removes the whole fire entry from the objectives. A view missing from the
     * layout is skipped.
     */
    private void fillCounter(TextView view, int value) {
        if (view != null) {
            view.setText(String.valueOf(value));
            if (value <= 0) {
                ViewParent vp = view.getParent();
                // Only a parent that is a View can be hidden; other ViewParent types are left
                // alone.
                if (vp instanceof View) {
                    ((View) vp).setVisibility(View.GONE);
                }
            }
        }
    }

}
