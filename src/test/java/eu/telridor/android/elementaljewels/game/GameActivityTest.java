/*
 * Opens GameActivity with a campaign intent and plays it by touch events at cell centres and by
 * single frames from tick. open reseeds the view's private Random, so refills repeat; start then
 * presses Start and stops the game thread, and only after that do swap, settle and finish drive
 * play. Checks read and write SurfaceGameView's private fields by name, such as board, hint,
 * goners and moves, and a renamed field fails with NoSuchFieldException. hasLine and hasMove judge
 * the board by the test's own rules. stats reads the played and game-over totals the game wrote to
 * the database.
 */
package eu.telridor.android.elementaljewels.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.Vector;
import java.util.function.IntBinaryOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import eu.telridor.android.elementaljewels.EJResources;
import eu.telridor.android.elementaljewels.activity.GameActivity;
import eu.telridor.android.elementaljewels.database.EjDatabase;
import eu.telridor.android.elementaljewels.dialogs.GameOverDialog;
import eu.telridor.android.elementaljewels.dialogs.MissionObjectivesDialog;
import eu.telridor.android.elementaljewels.dialogs.PauseDialog;
import eu.telridor.android.elementaljewels.memory.CampaignMemoryImpl;
import eu.telridor.android.elementaljewels.surface.SurfaceGameView;
import eu.telridor.android.elementaljewels.system.Config;
import eu.telridor.android.elementaljewels.system.Gem;
import eu.telridor.android.elementaljewels.system.MissionData;
import eu.telridor.android.elementaljewels.utils.Utils;
import eu.telridor.jewels.components.Hint;
import eu.telridor.laboratorysaga.R;

/**
 * The game screen opened with the campaign grid's intent. Host part: the game thread is stopped and
 * frames are driven with updateGame/draw on a bitmap canvas, since Robolectric's surface gives none.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /** With this seed the played-out mission 0 ends with explosives left, so the elemental rush runs. */
    private static final long SEED = 5;
    /** No line of three and no move: rows cycle through six types, columns alternate two. */
    private static final IntBinaryOperator NO_MOVE = (x, y) -> (x + 3 * y) % 6;

    private final Context app = RuntimeEnvironment.getApplication();
    private GameActivity game;
    private SurfaceGameView view;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // Nine cells across the screen width less 18 pixels, e.g. a width of 320 gives 302 / 9 =
        // 33.
        int cell = (app.getResources().getDisplayMetrics().widthPixels - 18) / 9;
        // The gem size is the cell less 2 pixels, the size the sparkle test derives its widths
        // from; the callback does nothing.
        EJResources.bitmapManager.load(app, () -> { }, cell - 2, cell);
    }

    @Test
    public void objectivesShowTheMissionAndHelpCancelAndStartWork() throws Exception {
        // Mission 4: score goal 1,500 with a thousands separator, 9 to remove, 30 moves.
        Dialog fields = open(4);
        assertEquals("1,500", text(fields, R.id.objective_score));
        assertEquals("9", text(fields, R.id.remove_all_counter));
        assertEquals("30", text(fields, R.id.restriction_moves_counter));
        assertEquals("moves", text(fields, R.id.restriction_moves_label));
        // Mission 17 also shows a time limit, formatted by Utils.formatTime.
        Dialog dropDowns = open(17);
        assertEquals("2", text(dropDowns, R.id.bring_down_counter));
        assertTrue(dropDowns.findViewById(R.id.mission_restriction_time_layout).isShown());
        assertEquals(Utils.formatTime(110), text(dropDowns, R.id.restriction_time_counter));

        Dialog objectives = open(0);
        assertTrue(objectives instanceof MissionObjectivesDialog);
        assertEquals("300", text(objectives, R.id.objective_score));
        // Mission 0 shows only a score goal of 300; the goals layout is hidden.
        assertFalse(objectives.findViewById(R.id.dialog_game_goals_layout).isShown());
        // Help replaces the objectives dialog.
        objectives.findViewById(R.id.dialog_game_objectives_help_button).performClick();
        assertFalse(objectives.isShowing());
        Dialog help = ShadowDialog.getLatestDialog();
        ViewFlipper flipper = help.findViewById(R.id.help_flipper);
        int[] pages = new int[5];
        // Three nexts from page 0 end at 2 because next stops on the last page; two previous calls
        // return to 0.
        int[] buttons = {R.id.next_button, R.id.next_button, R.id.next_button, R.id.previous_button, R.id.previous_button};
        for (int i = 0; i < buttons.length; i++) {
            help.findViewById(buttons[i]).performClick();
            pages[i] = flipper.getDisplayedChild();
        }
        assertArrayEquals(new int[] {1, 2, 2, 1, 0}, pages);
        help.findViewById(R.id.back_button).performClick();
        // Runs queued messages before checking that help is gone and the objectives dialog is
        // back.
        idle();
        assertFalse(help.isShowing());
        objectives = ShadowDialog.getLatestDialog();
        assertTrue(objectives instanceof MissionObjectivesDialog && objectives.isShowing());
        objectives.findViewById(R.id.dialog_game_objectives_cancel_button).performClick();
        // Cancel finishes the activity without starting the game.
        assertTrue(game.isFinishing());
        assertEquals(Config.State.NOT_STARTED, view.getGameState());

        start(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Config.State.STARTED, view.getGameState());
    }

    @Test
    public void aMatchingSwapScoresClearsAndRefillsAndASwapWithoutAMatchGoesBackForFree() throws Exception {
        start(0);
        assertFalse(hasLine(board()));
        assertTrue(hasMove());
        int[][] before = types();
        // The first neighbour pair whose swap makes no line.
        int[] miss = firstSwap(false);
        touch(miss[0], miss[1], MotionEvent.ACTION_DOWN);
        // Two presses on neighbours also swap them. Without a match the gems go back, and the swap
        // is counted but costs no move.
        touch(miss[2], miss[3], MotionEvent.ACTION_DOWN);
        settle();
        assertArrayEquals(before, types());
        assertEquals(1, view.getSwapCount());
        assertEquals(0, view.getUsedMoves());

        // hint holds a pair of cells whose swap makes a line.
        Hint hint = (Hint) get("hint");
        swap(hint.getAx(), hint.getAy(), hint.getBx(), hint.getBy());
        while (get("goners") == null) {
            tick();
        }
        boolean[][] goners = (boolean[][]) get("goners");
        // At least one of the swapped cells is among the marked gems.
        assertTrue(goners[hint.getAx()][hint.getAy()] || goners[hint.getBx()][hint.getBy()]);
        while (get("goners") != null) {
            tick();
        }
        // Once the marked gems are removed, the top cell of a swapped column is empty (-1) until
        // the refill lands.
        assertTrue(types()[hint.getAx()][0] == -1 || types()[hint.getBx()][0] == -1);
        settle();
        assertFalse(hasLine(board()));
        for (int[] column : types()) {
            for (int type : column) {
                assertTrue(type >= 0);
            }
        }
        // At least one line's worth of points, 30.
        assertTrue(view.getScore() >= 30);
        idle();
        // idle runs the queued label updates.
        assertEquals("Score: " + view.getScore(), text(game, R.id.game_score_text));
        // Mission 0 starts with 12 moves, so one used leaves 11.
        assertEquals("Moves: 11", text(game, R.id.game_moves_text));
        assertEquals(1, view.getUsedMoves());

        set("timeLastAction", System.currentTimeMillis() - 6000);
        // A last action 6000 ms ago leaves the hint hidden and 7100 ms shows it, so the delay lies
        // between the two.
        tick();
        assertFalse((boolean) get("isHintVisible"));
        set("timeLastAction", System.currentTimeMillis() - 7100);
        tick();
        assertTrue((boolean) get("isHintVisible"));
        // Any touch hides the hint again.
        touch(0, 0, MotionEvent.ACTION_DOWN);
        assertFalse((boolean) get("isHintVisible"));
    }

    @Test
    public void theElementalRushDialogEndsQuietlyWhenItsGameIsClosedFirst() throws Exception {
        start(0);
        game.openElementalRushDialog();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        game.finish();
        // the host part: Android closes the windows a finished activity leaves open
        WindowManagerGlobal.getInstance().closeAll(game.getWindow().getAttributes().token, "GameActivity", "Dialog");
        // 1750 ms is the refill dialog's lifetime in the refill test. Advancing that far runs the
        // dialog's pending messages after its window is closed, and the test passes if none of
        // them throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1750));
    }

    @Test
    public void aTapJustInsideACellsLeftEdgeSelectsThatCell() throws Exception {
        start(0);
        // One pixel past the left edge of column 1 in row 0 must map to column 1, e.g. margin + 34
        // with a step of 33.
        touchAt(SurfaceGameView.margin + step() + 1, 1, MotionEvent.ACTION_DOWN);
        assertEquals(1, get("touchX"));
        assertTrue((boolean) get("isSelected"));
    }

    @Test
    public void sparklesShrinkAndTheGameReloadsTheBitmapsOnlyWhenOneWasRecycled() throws Exception {
        int size = (app.getResources().getDisplayMetrics().widthPixels - 18) / 9 - 2;
        Bitmap[] sparkles = EJResources.bitmapManager.getSparkles();
        for (int i = 0; i < 3; i++) {
            // Width round(size / (2 + i)), e.g. a size of 31 gives 16, 10 and 8.
            assertEquals(Math.round((float) size / (2 + i)), sparkles[i].getWidth());
        }
        Bitmap gem = EJResources.bitmapManager.getGems()[0];
        open(0);
        // Intact bitmaps are kept: the same object after a second open.
        assertTrue(gem == EJResources.bitmapManager.getGems()[0]);
        // One recycled gem makes the next open load fresh bitmaps.
        gem.recycle();
        open(0);
        assertFalse(EJResources.bitmapManager.getGems()[0].isRecycled());
    }

    @Test
    public void backPausesAndThePauseDialogResumesRestartsAndEnds() throws Exception {
        start(0);
        Dialog pause = pause();
        pause.findViewById(R.id.dialog_pause_game_resume_button).performClick();
        // Resume starts the game thread again, so it is stopped to keep frames on the test thread.
        stopThread();
        assertFalse(pause.isShowing());
        assertEquals(Config.State.STARTED, view.getGameState());

        // a restart while the swapped gems move, then while the matched gems shrink
        for (int stage = 0; stage < 2; stage++) {
            Hint hint = (Hint) get("hint");
            swap(hint.getAx(), hint.getAy(), hint.getBx(), hint.getBy());
            tick();
            // Stage 0 restarts one frame after the swap, while the gems still move. Stage 1 waits
            // until gems are marked and shrinked reaches 3.
            while (stage == 1 && (get("goners") == null || (float) get("shrinked") < 3)) {
                tick();
            }
            pause().findViewById(R.id.dialog_pause_game_restart_button).performClick();
            stopThread();
            // The board right after the restart; settling must leave it unchanged, so nothing from
            // the old game keeps moving or matching.
            int[][] fresh = types();
            settle();
            idle();
            assertArrayEquals(fresh, types());
            assertTrue(view.validateMove());
            assertEquals(Config.State.STARTED, view.getGameState());
            assertEquals(0, view.getScore());
            assertEquals("Score: 0", text(game, R.id.game_score_text));
            assertEquals("Moves: 12", text(game, R.id.game_moves_text));
        }

        // Ending from pause opens the game-over dialog with no cause or shortfall text.
        pause().findViewById(R.id.dialog_pause_game_end_button).performClick();
        idle();
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over instanceof GameOverDialog && over.isShowing());
        assertFalse(over.findViewById(R.id.dialog_game_over_cause).isShown());
        assertFalse(over.findViewById(R.id.dialog_game_over_score).isShown());
        // One game played and one game over.
        assertArrayEquals(new int[] {1, 1}, stats());
    }

    @Test
    public void outOfMovesWithoutTheGoalShowsTheGameOverCauseAndCountsAGameOver() throws Exception {
        start(4);
        set("moves", 1);
        // With one move left, the hinted swap spends it; mission 4 needs 1,500 points, so the game
        // ends short.
        Hint hint = (Hint) get("hint");
        swap(hint.getAx(), hint.getAy(), hint.getBx(), hint.getBy());
        settle();
        // One more frame and idle let the finished state and its dialog appear.
        tick();
        idle();
        assertEquals(Config.State.FINISHED, view.getGameState());
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over instanceof GameOverDialog);
        assertEquals("No moves left!", text(over, R.id.dialog_game_over_cause));
        // The shortfall is 1500 minus the score, formatted.
        assertEquals("You needed " + Utils.formatScore(1500 - view.getScore()) + " more points.",
                text(over, R.id.dialog_game_over_score));
        assertArrayEquals(new int[] {1, 1}, stats());
        over.findViewById(R.id.dialog_end_game_return_button).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void anElementCollectedExactlyAsRequiredCountsInFullInTheStats() throws Exception {
        start(1);
        set("collectedFire", 0);
        set("collectedWater", -1);
        // With the raw fields set to 0 and -1, the getters still report the full counts, 2 and 3.
        assertEquals(2, view.getCollectedFire());
        assertEquals(3, view.getCollectedWater());
    }

    @Test
    public void playingEveryMoveCompletesTheMissionStoresItAndTryAgainRestarts() throws Exception {
        start(0);
        // Each hinted swap spends one move; mission 0 has 12.
        while ((int) get("moves") > 0) {
            Hint hint = (Hint) get("hint");
            swap(hint.getAx(), hint.getAy(), hint.getBx(), hint.getBy());
            settle();
        }
        // With this seed explosives remain at the end, so the elemental rush dialog is among the
        // shown ones.
        Dialog completed = finish();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> shows(d.getWindow().getDecorView(), "Elemental rush!")));
        int score = view.getScore();
        // Twelve moves at 30 points or more each.
        assertTrue(score >= 12 * 30);
        assertEquals(Utils.formatScore(score), text(completed, R.id.dialog_game_mission_completed_score_text));
        ImageView rate = completed.findViewById(R.id.dialog_game_mission_completed_rate_view);
        // 300 is mission 0's score goal; the rate image comes from the rate Utils derives from
        // score and goal.
        assertEquals(Utils.getScoreRateImage(Utils.getScoreRate(score, 300)),
                shadowOf(rate.getBackground()).getCreatedFromResId());
        CampaignMemoryImpl memory = new CampaignMemoryImpl(app);
        // A win unlocks mission 1 and stores the score and rate as mission 0's best.
        assertTrue(memory.isMissionUnlocked(1));
        MissionData best = memory.getUnlockedMissionsData().get(0);
        assertEquals(score, best.getScore());
        assertEquals(Utils.getScoreRate(score, 300), best.getRate());
        // One game played and no game over.
        assertArrayEquals(new int[] {1, 0}, stats());

        completed.findViewById(R.id.dialog_game_mission_completed_try_again_button).performClick();
        stopThread();
        assertFalse(completed.isShowing());
        assertEquals(Config.State.STARTED, view.getGameState());
        assertEquals(0, view.getScore());
    }

    /** The slip noted in engine.md (e)4: goals met when the moves run out, no explosive left. */
    @Test
    public void goalMetWhenMovesRunOutOpensTheCompletedDialogOnceAndReturnGoesToTheMenu() throws Exception {
        start(0);
        set("moves", 0);
        set("score", 300);
        // With no moves and the score at the goal of 300, the next frames end the game as won;
        // finish fails if two completed dialogs show.
        Dialog completed = finish();
        assertArrayEquals(new int[] {1, 0}, stats());
        completed.findViewById(R.id.dialog_game_mission_completed_return_button).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void withNoMoveLeftTheBoardIsReshuffledUnderTheRefillDialog() throws Exception {
        start(0);
        fill(NO_MOVE);
        // The NO_MOVE board has neither a line nor a move.
        assertFalse(hasLine(board()) || hasMove());
        // as when a refill has just landed
        set("shiftMode", 3);
        set("shiftingGems", new Vector<>());
        // One frame sees the stuck board and reshuffles it into one with a move and no line.
        tick();
        assertFalse(hasLine(board()));
        assertTrue(hasMove());
        idle();
        Dialog refill = ShadowDialog.getLatestDialog();
        assertTrue(refill.isShowing() && shows(refill.getWindow().getDecorView(), "Refilling…"));
        // The refill dialog closes on its own after 1750 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1750));
        assertFalse(refill.isShowing());
    }

    @Test
    public void cagesFieldsBreakablesAndDropDownsFollowTheMatchesThatHitThem() throws Exception {
        start(58);
        boolean[][] cages = (boolean[][]) get("cages");
        int[][] fields = (int[][]) get("fields");
        for (int round = 0; round < 2; round++) {
            fill(NO_MOVE);
            // Trace: NO_MOVE makes row 0 types 3, 4, 5 at x 3 to 5, and row 1 at x 5 type 2. These
            // sets plus the swap give row 0 x 3 to 5 all type 4, a line through (4, 0).
            board()[3][0].setType(4);
            board()[5][1].setType(4);
            swap(5, 1, 5, 0);
            settle();
            assertFalse(cages[4][0]);
            // The board is refilled before each round, so the same line hits (4, 0) twice: its
            // cage goes and its field drops to 2, then 0.
            assertEquals(round == 0 ? 2 : 0, fields[4][0]);
        }
        assertEquals(2, fields[4][1]);
        // Two swaps, two moves.
        assertEquals(2, view.getUsedMoves());
        assertTrue(view.getScore() >= 100 + 20 + 30 + 2 * 50);

        // A new activity for mission 64.
        start(64);
        int[][] breakables = (int[][]) get("breakables");
        fill(NO_MOVE);
        // Type 28 is above the range hasLine matches, so the test treats it as a non-gem piece.
        board()[0][5].setType(28);
        view.setSpecials(1);
        board()[1][7].setType(0);
        // Column 0 is 0, 3, 0 at rows 6 to 8, and the swap brings type 0 into row 7, a vertical
        // line beside breakables[1][8].
        swap(1, 7, 0, 7);
        settle();
        // The breakable was hit but not destroyed: it dropped below 4 and stayed above 0.
        assertTrue(breakables[1][8] > 0 && breakables[1][8] < 4);
        assertTrue(view.getCollectedSpecials() >= 1);
        assertTrue(view.getScore() >= 30 + 500);
        idle();
        // The counter shows collected over the mission's 2.
        assertEquals(view.getCollectedSpecials() + " / 2", text(game, R.id.elemental_counter));
    }

    /** Opens the mission with the view's random generator seeded, so every refill repeats. */
    private Dialog open(int mission) throws Exception {
        // Extra names and values as the game reads them.
        Intent intent = new Intent(app, GameActivity.class).putExtra("11xEXTRA_GAME_MODE", "MODE_CAMPAIGN")
                .putExtra("11xEXTRA_GAME_STAGE", 0).putExtra("11xEXTRA_GAME_LEVEL", mission);
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        view = game.findViewById(R.id.game_view);
        ((Random) get("randomGenerator")).setSeed(SEED);
        // The objectives dialog is the latest shown.
        return ShadowDialog.getLatestDialog();
    }

    private void start(int mission) throws Exception {
        open(mission).findViewById(R.id.dialog_game_objectives_start_button).performClick();
        // Stopped at once so frames run only from tick.
        stopThread();
    }

    /** The host part: stops the game thread and waits for it, as the pause does. */
    private void stopThread() {
        // The same call the view's pause makes.
        view.SurfaceGameView_OnPause();
    }

    private Dialog pause() {
        game.onBackPressed();
        assertEquals(Config.State.PAUSED, view.getGameState());
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause instanceof PauseDialog && pause.isShowing());
        return pause;
    }

    /** Frames until the game ends, as the thread runs them; then the single completed dialog. */
    private Dialog finish() {
        // At most 2000 frames.
        for (int i = 0; i < 2000 && view.getGameState() == Config.State.STARTED; i++) {
            tick();
        }
        idle();
        Dialog completed = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.dialog_game_mission_completed_score_text) != null) {
                // A second completed dialog fails here.
                assertEquals(null, completed);
                completed = dialog;
            }
        }
        assertTrue(completed.isShowing());
        return completed;
    }

    /** One frame; a fresh bitmap each time, as the legacy canvas logs every draw into its bitmap. */
    private void tick() {
        // A 480×480 bitmap backs one frame of update and draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
        view.updateGame(canvas);
        view.draw(canvas);
    }

    /** Frames until nothing moves, shrinks or waits to be collected, or the game ends and its thread with it. */
    private void settle() throws Exception {
        int frames = 0;
        do {
            // Stops when nothing shifts, no gems are marked and no special gem is pending, when
            // the game leaves STARTED, or after 3000 frames.
            tick();
        } while (++frames < 3000 && view.getGameState() == Config.State.STARTED
                && (get("shiftingGems") != null || get("goners") != null || (boolean) get("isSpecialGem")));
    }

    /** A press on one cell and a drag into its neighbour. */
    private void swap(int ax, int ay, int bx, int by) {
        touch(ax, ay, MotionEvent.ACTION_DOWN);
        // A drag into the neighbour, not a second press.
        touch(bx, by, MotionEvent.ACTION_MOVE);
    }

    /** A touch at the centre of cell (cx, cy). */
    private void touch(int cx, int cy, int action) {
        // The x coordinate adds the margin and y does not, e.g. with a step of 33, cell (2, 1) is
        // margin + 82.5, 49.5.
        touchAt(SurfaceGameView.margin + (cx + 0.5f) * step(), (cy + 0.5f) * step(), action);
    }

    private void touchAt(float x, float y, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static float step() {
        // One cell pitch: gem size plus the gap value.
        return SurfaceGameView.gemSize + SurfaceGameView.gemGapMultiplier;
    }

    /** The first orthogonal neighbours (x, y, x2, y2) whose swap does or does not make a line. */
    private int[] firstSwap(boolean line) throws Exception {
        Gem[][] board = board();
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                // Scans columns then rows, trying the right neighbour before the lower one.
                if (x < 8 && makesLine(board, board[x][y], board[x + 1][y]) == line) {
                    return new int[] {x, y, x + 1, y};
                }
                if (y < 8 && makesLine(board, board[x][y], board[x][y + 1]) == line) {
                    return new int[] {x, y, x, y + 1};
                }
            }
        }
        // Null when no pair qualifies; hasMove reads null as no move.
        return null;
    }

    private boolean hasMove() throws Exception {
        return firstSwap(true) != null;
    }

    /**
     * Swaps the two types in place, tests the whole board, then swaps back, so the board is
     * unchanged.
     */
    private static boolean makesLine(Gem[][] board, Gem a, Gem b) {
        int type = a.getType();
        a.setType(b.getType());
        b.setType(type);
        boolean line = hasLine(board);
        b.setType(a.getType());
        a.setType(type);
        return line;
    }

    private static boolean hasLine(Gem[][] board) {
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                // Types equal mod 7 match, e.g. 2, 9, 16 and 23; only a cell typed 0 to 27 can
                // start a line.
                int t = board[x][y].getType() % 7;
                if (board[x][y].getType() >= 0 && board[x][y].getType() < 28
                        && (x < 7 && t == board[x + 1][y].getType() % 7 && t == board[x + 2][y].getType() % 7
                        || y < 7 && t == board[x][y + 1].getType() % 7 && t == board[x][y + 2].getType() % 7)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Sets every cell that holds a gem to the pattern's type. */
    private void fill(IntBinaryOperator pattern) throws Exception {
        for (Gem[] column : board()) {
            for (Gem gem : column) {
                // Empty cells (-1) stay empty.
                if (gem.getType() >= 0) {
                    gem.setType(pattern.applyAsInt(gem.getX(), gem.getY()));
                }
            }
        }
    }

    private Gem[][] board() throws Exception {
        return (Gem[][]) get("board");
    }

    private int[][] types() throws Exception {
        // A copy of the types, so boards can be compared after later frames.
        int[][] types = new int[9][9];
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                types[x][y] = board()[x][y].getType();
            }
        }
        return types;
    }

    /** Games played and game overs in the stats row. */
    private int[] stats() {
        EjDatabase database = new EjDatabase(app).open();
        Cursor cursor = database.fetchAllStats();
        // Reads the two counters by EjDatabase's column constants at the cursor's current row.
        int[] stats = {cursor.getInt(EjDatabase.GAMES_PLAYED_ID), cursor.getInt(EjDatabase.GAME_OVERS_ID)};
        cursor.close();
        database.close();
        return stats;
    }

    private Object get(String name) throws Exception {
        return field(name).get(view);
    }

    private void set(String name, Object value) throws Exception {
        field(name).set(view, value);
    }

    private static Field field(String name) throws NoSuchFieldException {
        // Only fields SurfaceGameView declares itself are found.
        Field field = SurfaceGameView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static boolean shows(View view, String text) {
        // Searches the view tree depth first for any text that contains the string.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every message due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
