/*
 * Checks the rate prompt's counting rules by building MenuActivity again and again under
 * Robolectric and looking for the rater dialog. launch() is the single probe: it sets the network
 * state, starts the menu, and reports whether a new rater dialog is showing. The launch count
 * lives in the "apprater" shared preferences, so it carries over between launches within one test.
 * The tests cover when the first prompt appears and what the rate, later and never buttons do.
 */
package eu.telridor.android.elementaljewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.facebook.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import eu.telridor.android.elementaljewels.activity.MenuActivity;
import eu.telridor.laboratorysaga.R;

/** The rate prompt, counted on each menu launch (MenuActivity.onCreate). */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Before
    public void setUp() {
        // An hour-long track: the shadow doubles a looping player's pending events at each end of the track.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // Each test starts with no menu music held in the static field.
        EJResources.musicMenu = null;
        // Each test starts with no active Facebook session.
        Session.setActiveSession(null);
    }

    @Test
    public void twelfthOnlineLaunchAsksAndRateOpensTheStoreForGood() {
        // Eleven online launches show no prompt. Launch twelve, made offline, shows none either,
        // and the next online launch does.
        launches(11, true);
        assertFalse(launch(false));
        assertTrue(launch(true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rate closes the dialog and starts a view intent for this package's store page. After
        // that, no later launch asks again.
        dialog.findViewById(R.id.app_rater_button_rate_button).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=eu.telridor.laboratorysaga", store.getDataString());
        assertFalse(launch(true));
    }

    @Test
    public void laterAsksAgainAfterSixMoreLaunchesAndNeverStopsIt() {
        launches(11, true);
        assertTrue(launch(true));
        ShadowDialog.getLatestDialog().findViewById(R.id.app_rater_button_later_button).performClick();
        // Later sets the stored count back to 6. Five more launches bring it to 11, and the next
        // one, at 12, asks again, as the first prompt did.
        assertEquals(6, RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        launches(5, true);
        assertTrue(launch(true));
        ShadowDialog.getLatestDialog().findViewById(R.id.app_rater_button_never_button).performClick();
        assertFalse(launch(true));
    }

    private static void launches(int count, boolean online) {
        for (int i = 0; i < count; i++) {
            // The message carries the launch number, so a failure shows which launch brought the
            // dialog up early.
            assertFalse("launch " + (i + 1), launch(online));
        }
    }

    /** Opens the menu and tells whether the rate dialog came up. */
    private static boolean launch(boolean online) {
        MenuActivityTest.setNetwork(online);
        // Counting the shown dialogs before the launch lets a dialog left over from an earlier
        // launch be ignored.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MenuActivity.class).setup();
        if (ShadowDialog.getShownDialogs().size() == shown) {
            return false;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A new dialog counts only if it is showing and contains the rater's message view, so any
        // other dialog the menu opens does not count.
        return dialog.isShowing() && dialog.findViewById(R.id.app_rater_message_text) != null;
    }
}
