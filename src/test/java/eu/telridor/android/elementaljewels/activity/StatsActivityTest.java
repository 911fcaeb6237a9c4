/*
 * Writes games through EjDatabase.updateStats, then opens StatsActivity and reads back its three
 * flipper pages as string lists. The expected lists pin the formats by example: durations as
 * h/m/s, a truncated completion percentage, sums and an average time. The flipper buttons are
 * checked to stop at both ends without wrapping, and back finishes the activity. setUp gives the
 * shadow media player a duration for any data source the activity's music loads.
 */
package eu.telridor.android.elementaljewels.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import eu.telridor.android.elementaljewels.database.EjDatabase;
import eu.telridor.android.elementaljewels.database.StatsProvider;
import eu.telridor.laboratorysaga.R;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

    @Before
    public void registerMediaInfo() {
        // An hour-long media info for every data source, so the shadow player can prepare whatever
        // the activity plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @Test
    public void recordedGamesShowOnThreePagesThatFlipAndBackFinishes() {
        Context app = RuntimeEnvironment.getApplication();
        // Written and closed before the activity starts, so the activity opens the database after
        // both games are stored.
        EjDatabase database = new EjDatabase(app).open();
        assertTrue(database.updateStats(new Game(1241, 4, 19, true)));
        assertTrue(database.updateStats(new Game(2482, 8, 38, false)));
        database.close();

        ActivityController<StatsActivity> controller =
                Robolectric.buildActivity(StatsActivity.class, new Intent(app, StatsActivity.class)).setup();
        StatsActivity activity = controller.get();
        ViewFlipper flipper = activity.findViewById(R.id.stats_flipper);
        // Trace: 1241 + 2482 = 3723 s = 1h 02m 03s over 2 games, 1 completed = 50%. The average is
        // 1861 s = 31m 01s, then moves 4 + 8 = 12 and swaps 19 + 38 = 57.
        assertEquals(Arrays.asList("1 / 3", "1h 02m 03s ", "2", "1", "50%", "31m 01s ", "12", "57", "0.619m"),
                page(flipper, 0));
        // Each fixed counter doubles over two games, e.g. 5 → 10; 76 equals twice 8 + 9 + 10 + 11.
        assertEquals(Arrays.asList("2 / 3", "10", "12", "14", "76", "16", "18", "20", "22"), page(flipper, 1));
        // 210 is twice 12 + 13 + … + 18 = 105; the rows after it are single doubled counters, in
        // the page's own order.
        assertEquals(Arrays.asList("3 / 3", "210", "26", "24", "34", "30", "36", "32", "28"), page(flipper, 2));

        assertEquals(0, flipper.getDisplayedChild());
        View next = activity.findViewById(R.id.next_button);
        View previous = activity.findViewById(R.id.previous_button);
        // Previous on the first page stays at 0, and the third next stays at 2: no wrap at either
        // end.
        previous.performClick();
        assertEquals(0, flipper.getDisplayedChild());
        next.performClick();
        assertEquals(1, flipper.getDisplayedChild());
        next.performClick();
        next.performClick();
        assertEquals(2, flipper.getDisplayedChild());
        previous.performClick();
        assertEquals(1, flipper.getDisplayedChild());

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void zeroGamesThenGamesRecordedAcrossReopensAccumulateAndFormat() {
        Context app = RuntimeEnvironment.getApplication();
        // With no games, times show as "00s ", counts as 0 and the percentage as 0.0%.
        StatsActivity empty = Robolectric.buildActivity(StatsActivity.class).setup().get();
        assertEquals(Arrays.asList("1 / 3", "00s ", "0", "0", "0.0%", "00s ", "0", "0", "0m"),
                page(empty.findViewById(R.id.stats_flipper), 0));
        empty.onBackPressed();
        assertTrue(empty.isFinishing());

        // Each game is written in its own open and close, as separate sessions would.
        for (Game game : new Game[] {
                new Game(100, 1000, 500, true), new Game(100, 1000, 500, false), new Game(50, 0, 0, true) }) {
            EjDatabase database = new EjDatabase(app).open();
            assertTrue(database.updateStats(game));
            database.close();
        }
        StatsActivity activity = Robolectric.buildActivity(StatsActivity.class).setup().get();
        // Trace: 100 + 100 + 50 = 250 s = 4m 10s over 3 games. 2 completed gives 66%, truncated
        // from 66.7. 250 / 3 gives 83 s = 1m 23s. Moves and swaps are summed.
        assertEquals(Arrays.asList("1 / 3", "4m 10s ", "3", "1", "66%", "1m 23s ", "2000", "1000", "15.035m"),
                page(activity.findViewById(R.id.stats_flipper), 0));
    }

    /** The page counter, then the value of each shown row. */
    private static List<String> page(ViewFlipper flipper, int index) {
        ViewGroup page = (ViewGroup) flipper.getChildAt(index);
        List<String> texts = new ArrayList<>();
        texts.add(((TextView) page.findViewById(R.id.page_counter)).getText().toString());
        // Hidden rows and children without a value view are skipped.
        for (int i = 0; i < page.getChildCount(); i++) {
            View row = page.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && row.findViewById(R.id.elem_stats_value) != null) {
                texts.add(((TextView) row.findViewById(R.id.elem_stats_value)).getText().toString());
            }
        }
        return texts;
    }

    /** One game's values: time, moves, swaps and outcome as given, the other counters 5 to 18 in column order. */
    private static final class Game implements StatsProvider {
        private final int time;
        private final int moves;
        private final int swaps;
        private final boolean completed;

        Game(int time, int moves, int swaps, boolean completed) {
            this.time = time;
            this.moves = moves;
            this.swaps = swaps;
            this.completed = completed;
        }

        public int getSpentTime() { return time; }
        public int getUsedMoves() { return moves; }
        public int getSwapCount() { return swaps; }
        public boolean isMissionCompleted() { return completed; }
        /**
         * Fixed counters, so n recorded games show n times each value.
         */
        public int getDestroyedFields() { return 5; }
        public int getDestroyedCages() { return 6; }
        public int getDropDowns() { return 7; }
        public int getHorizontalExplosives() { return 8; }
        public int getVerticalExplosives() { return 9; }
        public int getAreaExplosives() { return 10; }
        public int getDestroyersCount() { return 11; }
        public int getCollectedFire() { return 12; }
        public int getCollectedIce() { return 13; }
        public int getCollectedEarth() { return 14; }
        public int getCollectedElectricity() { return 15; }
        public int getCollectedWater() { return 16; }
        public int getCollectedAir() { return 17; }
        public int getCollectedPoison() { return 18; }
    }
}
