/*
 * Drives MenuActivity through Robolectric's ActivityController and the main looper's paused clock.
 * It covers page switching and back navigation, the spark animation, menu music, option switches
 * and their stored values, and the reset dialog. It also covers the 78-cell campaign grid with its
 * delayed mission start, the network-dependent ad container and a refused Facebook login. setUp
 * puts static state back and marks the network online before each test. start builds and resumes a
 * new activity and sets the menu field, which most helpers act on, so they must run after start or
 * openCampaign. Music's private player is reached only by reflection.
 */
package eu.telridor.android.elementaljewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.directtap.DirectTapIcon;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import eu.telridor.android.elementaljewels.EJApp;
import eu.telridor.android.elementaljewels.activity.GameActivity;
import eu.telridor.android.elementaljewels.activity.MenuActivity;
import eu.telridor.android.elementaljewels.activity.StatsActivity;
import eu.telridor.android.elementaljewels.adapter.LevelAdapter;
import eu.telridor.android.elementaljewels.dialogs.RestartGameDialog;
import eu.telridor.android.elementaljewels.memory.CampaignMemory;
import eu.telridor.android.elementaljewels.memory.CampaignMemoryImpl;
import eu.telridor.android.elementaljewels.memory.EJMemory;
import eu.telridor.android.elementaljewels.system.MissionData;
import eu.telridor.android.elementaljewels.utils.Utils;
import eu.telridor.android.elementaljewels.view.ElectricView;
import eu.telridor.dutils.sfx.Music;
import eu.telridor.laboratorysaga.R;

/** The main menu, its options and campaign pages and the Facebook area, opened as the splash opens it. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Set by start; tests use it to run pause, resume, stop and restart on the same activity.
     */
    private ActivityController<MenuActivity> controller;
    /**
     * Null until start runs; openCampaign uses that null to decide whether to build an activity.
     */
    private MenuActivity menu;

    @Before
    public void setUp() {
        // An hour-long track: the shadow doubles a looping player's pending events at each end of the track.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // The cached menu music is a static field, so it is cleared here to keep an earlier test's
        // music out of this one; musicPlaying reads this same field.
        EJResources.musicMenu = null;
        // The active session is static too; clearing it keeps one test's login state from reaching
        // the next.
        Session.setActiveSession(null);
        // Online by default so the ad container fills; the ad test switches it off itself.
        setNetwork(true);
    }

    @Test
    public void menuButtonsOpenTheirPages() {
        start();
        click(R.id.layout_main_menu_start_button);
        assertTrue(menu.findViewById(R.id.layout_menu_campaign_level_grid).isShown());
        menu.onBackPressed();
        click(R.id.layout_main_menu_options_button);
        assertTrue(menu.findViewById(R.id.layout_menu_options_reset_button).isShown());
        menu.onBackPressed();
        click(R.id.layout_main_menu_scores_button);
        // getNextStartedActivity pops the recorded intent: the scores button starts StatsActivity
        // and leaves the menu running.
        assertEquals(StatsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertFalse(menu.isFinishing());
        click(R.id.layout_main_menu_end_button);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backFromAPageReturnsToTheMenuAndBackOnTheMenuExits() {
        start();
        // Each pair is a page's opener and that page's own back button, so each page is left once
        // by system back and once by its button.
        int[][] pages = {{R.id.layout_main_menu_start_button, R.id.layout_menu_campaign_back_button},
                {R.id.layout_main_menu_options_button, R.id.layout_menu_options_back_button}};
        for (int[] page : pages) {
            click(page[0]);
            menu.onBackPressed();
            assertTrue(menu.findViewById(R.id.layout_main_menu_start_button).isShown());
            click(page[0]);
            click(page[1]);
            assertTrue(menu.findViewById(R.id.layout_main_menu_start_button).isShown());
        }
        assertFalse(menu.isFinishing());
        // Back on the main page finishes the activity instead of switching pages.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void electricViewSparksInBurstsWhileShown() {
        start();
        ElectricView view = menu.findViewById(R.id.menu_electric_view);
        // drawsSpark counts drawPath calls during one draw, so a spark is being drawn right after
        // start.
        assertTrue(drawsSpark(view));
        // After 900 ms of looper time the burst is over; the loop then polls in 35 ms steps, up to
        // 200 × 35 = 7000 ms, for the next burst.
        idle(900);
        assertFalse(drawsSpark(view));
        boolean again = false;
        for (int i = 0; i < 200 && !again; i++) {
            idle(35);
            again = drawsSpark(view);
        }
        assertTrue(again);
        // Paused, the view draws no spark.
        controller.pause();
        assertFalse(drawsSpark(view));
    }

    @Test
    public void resumingBetweenBurstsKeepsASingleSparkChain() {
        start();
        idle(900);
        // A pause and resume between bursts must not queue a second spark chain alongside the
        // first.
        controller.pause().resume();
        StringBuilder queue = new StringBuilder();
        // Looper.dump writes each queued message. Splitting on the spark runnable's class name and
        // subtracting one counts the matches, e.g. one match gives two pieces. The -1 limit keeps
        // trailing empty pieces, so a match at the end still counts.
        Looper.getMainLooper().dump(queue::append, "");
        assertEquals(1, queue.toString().split("ElectricView\\$ESpark", -1).length - 1);
    }

    @Test
    public void menuMusicPlaysWhenMusicIsOn() throws Exception {
        start();
        assertTrue(musicPlaying());
        controller.pause();
        assertFalse(musicPlaying());
        // The saved option decides whether a new menu plays; the second start builds another
        // activity with music off.
        EJMemory.saveOptionMusic(menu, false);
        start();
        assertFalse(musicPlaying());
    }

    @Test
    public void optionSwitchesFlipSaveAndRedraw() {
        start();
        click(R.id.layout_main_menu_options_button);
        int[][] rows = {{R.id.layout_menu_options_music_switcher, R.id.layout_menu_options_music_bulb},
                {R.id.layout_menu_options_sound_switcher, R.id.layout_menu_options_sound_bulb},
                {R.id.layout_menu_options_vibration_switcher, R.id.layout_menu_options_vibration_bulb}};
        // Defaults are music on, sound on and vibration off. Each click inverts one option, so the
        // stored values afterwards are the opposites.
        boolean[] defaults = {true, true, false};
        for (int i = 0; i < rows.length; i++) {
            // assertOptionDrawn checks the switch and bulb backgrounds by the drawable resource
            // they were created from.
            assertOptionDrawn(rows[i], defaults[i]);
            click(rows[i][0]);
            assertOptionDrawn(rows[i], !defaults[i]);
        }
        assertFalse(EJMemory.loadOptionMusic(menu));
        assertFalse(EJMemory.loadOptionSound(menu));
        assertTrue(EJMemory.loadOptionVibration(menu));
    }

    @Test
    public void musicSwitchPausesAndStartsTheMusic() throws Exception {
        start();
        click(R.id.layout_main_menu_options_button);
        click(R.id.layout_menu_options_music_switcher);
        assertFalse(musicPlaying());
        click(R.id.layout_menu_options_music_switcher);
        assertTrue(musicPlaying());
    }

    @Test
    public void vibrationOnMakesTheFeedbackVibrate() {
        start();
        ShadowVibrator vibrator = shadowOf((Vibrator) menu.getSystemService(Context.VIBRATOR_SERVICE));
        click(R.id.layout_main_menu_options_button);
        // Switching sound while vibration is off gives no vibration. Switching vibration on does
        // vibrate, for 30 ms.
        click(R.id.layout_menu_options_sound_switcher);
        assertFalse(vibrator.isVibrating());
        click(R.id.layout_menu_options_vibration_switcher);
        assertTrue(vibrator.isVibrating());
        assertEquals(30, vibrator.getMilliseconds());
    }

    @Test
    public void resetAsksFirstAndOnlyYesBringsTheDefaultsBack() {
        start();
        click(R.id.layout_main_menu_options_button);
        click(R.id.layout_menu_options_music_switcher);
        click(R.id.layout_menu_options_vibration_switcher);
        // No is pressed first and the changed values must survive it. Then Yes, after which music
        // is back on and vibration back off. Each pass re-checks the changed values before its
        // reset.
        for (int button : new int[] {R.id.dialog_confirm_restart_data_no_button, R.id.dialog_confirm_restart_data_yes_button}) {
            assertFalse(EJMemory.loadOptionMusic(menu));
            assertTrue(EJMemory.loadOptionVibration(menu));
            click(R.id.layout_menu_options_reset_button);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The reset button opens a RestartGameDialog each time, and either button closes it.
            assertTrue(dialog instanceof RestartGameDialog && dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertTrue(EJMemory.loadOptionMusic(menu));
        assertFalse(EJMemory.loadOptionVibration(menu));
    }

    @Test
    public void freshCampaignGridHas78CellsWithOnlyTheFirstUnlocked() {
        LevelAdapter adapter = (LevelAdapter) openCampaign().getAdapter();
        // The item id is the mission index for an unlocked cell and -1 for a locked one, and a
        // locked cell's title is empty.
        assertEquals(78, adapter.getCount());
        assertEquals(0, adapter.getItemId(0));
        assertEquals(-1, adapter.getItemId(1));
        assertEquals("1", cellText(0, R.id.mission_view_title));
        assertEquals("", cellText(1, R.id.mission_view_title));
    }

    @Test
    public void lockedTapAsksToCompleteThePreviousMission() {
        // tap builds the cell through the adapter and performs an item click with that cell's id.
        tap(openCampaign(), 1);
        assertEquals(menu.getString(R.string.message_mission_complete_previous), ShadowToast.getTextOfLatestToast());
        // 3000 ms is longer than the unlocked start delay, so a locked tap schedules no start.
        idle(3000);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void unlockedTapStartsTheMissionAfterTheDelayUnlessBackCameFirst() {
        tap(openCampaign(), 0);
        // Back leaves the campaign page before the delay runs out, and no game starts.
        menu.onBackPressed();
        idle(3000);
        assertNull(shadowOf(menu).getNextStartedActivity());
        GridView grid = openCampaign();
        assertTrue(tap(grid, 0));
        // performItemClick returns false when no item click listener is set, so a second tap
        // during the delay is not handled and only one start is scheduled.
        assertFalse(tap(grid, 0));
        // Not started at 2400 ms, started by 2500 ms: the delay falls in that range of looper
        // time.
        idle(2400);
        assertNull(shadowOf(menu).getNextStartedActivity());
        idle(100);
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The level extra carries the tapped position, 0.
        assertEquals(0, game.getIntExtra("11xEXTRA_GAME_LEVEL", -1));
        // Only one start was recorded.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void wonMissionShowsItsBestScoreAndUnlocksTheNextCell() {
        GridView grid = openCampaign();
        // A second store over the same application context writes what the grid reads on its next
        // refresh.
        CampaignMemory memory = new CampaignMemoryImpl(menu.getApplicationContext());
        memory.unlockMission(1);
        memory.updateMissionData(0, new MissionData(0, 12345, 3));
        // A full stop and restart makes the menu read the store again; the activity survives, so
        // grid still refers to the shown view.
        controller.pause().stop().restart().resume();
        assertEquals(Utils.formatScore(12345), cellText(0, R.id.mission_view_best_score));
        // Rate 3 shows pipe3. The newly unlocked mission 1 shows score 0 and pipe0, and mission 2
        // stays locked.
        assertEquals(R.drawable.pipe3, rateImage(0));
        assertEquals(1, grid.getAdapter().getItemId(1));
        assertEquals("2", cellText(1, R.id.mission_view_title));
        assertEquals(Utils.formatScore(0), cellText(1, R.id.mission_view_best_score));
        assertEquals(R.drawable.pipe0, rateImage(1));
        assertEquals(-1, grid.getAdapter().getItemId(2));
    }

    @Test
    public void adIconsFillTheContainerOnlyWithANetwork() {
        openCampaign();
        ViewGroup ads = menu.findViewById(R.id.adBanner);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof DirectTapIcon);
        // Offline, a pause and resume leave the container empty.
        setNetwork(false);
        controller.pause().resume();
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void facebookLoginIsRefusedAndTheLabelStaysLogin() {
        start();
        // idle(0) runs the messages already due, without moving the clock, so queued UI updates
        // land before the label is read.
        idle(0);
        TextView label = menu.findViewById(R.id.facebookAuthText);
        assertEquals(menu.getString(R.string.login), label.getText().toString());
        // the profile an earlier login showed
        View profile = menu.findViewById(R.id.userProfileLayout);
        // Set up as after an earlier login: the profile is visible and a user is stored in the
        // application.
        profile.setVisibility(View.VISIBLE);
        ((EJApp) menu.getApplication()).setCurrentFBUser(new GraphUser() {
            public String getId() {
                return "1";
            }

            public String getName() {
                return "Ann";
            }
        });
        // With no active session the login fails: a toast appears, the label stays Login, the
        // profile is hidden and the stored user is cleared.
        click(R.id.facebookAuthButtonLayout);
        idle(0);
        assertEquals("Cannot connect with Facebook", ShadowToast.getTextOfLatestToast());
        assertEquals(menu.getString(R.string.login), label.getText().toString());
        assertFalse(profile.isShown());
        assertNull(((EJApp) menu.getApplication()).getCurrentFBUser());
    }

    private void start() {
        // setup runs create, start, postCreate, resume and visible, so views are shown and
        // clickable.
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controller.get();
    }

    private GridView openCampaign() {
        // A test that already has a menu reopens the campaign page on it instead of building
        // another activity.
        if (menu == null) {
            start();
        }
        click(R.id.layout_main_menu_start_button);
        return menu.findViewById(R.id.layout_menu_campaign_level_grid);
    }

    private boolean tap(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh cell; view, position and id are what
        // an item click listener receives.
        return grid.performItemClick(grid.getAdapter().getView(position, null, grid), position,
                grid.getAdapter().getItemId(position));
    }

    private void click(int id) {
        menu.findViewById(id).performClick();
    }

    private View cell(int position) {
        GridView grid = menu.findViewById(R.id.layout_menu_campaign_level_grid);
        // The adapter's item is the cell view itself, which the text and image helpers search.
        return (View) grid.getAdapter().getItem(position);
    }

    private String cellText(int position, int id) {
        return ((TextView) cell(position).findViewById(id)).getText().toString();
    }

    private int rateImage(int position) {
        // Compares drawables by the resource id that Robolectric's shadow recorded when they were
        // created.
        return shadowOf(((ImageView) cell(position).findViewById(R.id.mission_view_rate_image)).getDrawable())
                .getCreatedFromResId();
    }

    private void assertOptionDrawn(int[] row, boolean on) {
        assertEquals(on ? R.drawable.switcher_top : R.drawable.switcher_down, background(row[0]));
        assertEquals(on ? R.drawable.bulb_green_on : R.drawable.bulb_green_off, background(row[1]));
    }

    private int background(int id) {
        return shadowOf(menu.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private boolean musicPlaying() throws Exception {
        // Music keeps its MediaPlayer in a private field. EJResources.musicMenu must already be
        // set by start, or the reflective get has no instance to read.
        Field player = Music.class.getDeclaredField("player");
        player.setAccessible(true);
        return ((MediaPlayer) player.get(EJResources.musicMenu)).isPlaying();
    }

    private static boolean drawsSpark(View view) {
        // A one-element array lets the anonymous canvas count into it.
        int[] paths = {0};
        // Only drawPath is replaced, by a counter, so any path the view draws counts as a spark;
        // the 10×10 bitmap just backs the canvas.
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                paths[0]++;
            }
        });
        return paths[0] > 0;
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis, running every message that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sets or clears the active network of the shadow ConnectivityManager for the whole
     * application: connected Wi-Fi, or none.
     */
    static void setNetwork(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
