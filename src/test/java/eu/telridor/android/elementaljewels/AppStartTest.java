/*
 * Drives the real start sequence under Robolectric. Each step resolves the next activity from the
 * intent the previous one started, builds it, advances time, and checks that the previous activity
 * finished. The loader works on its own thread, so it is polled in real time while the main looper
 * is idled. The splash screens run on the paused looper clock, so they are advanced by fixed
 * durations instead. Afterwards the static EJResources fields the loader filled are read to report
 * the bitmaps, the music and the count of loaded sounds.
 */
package eu.telridor.android.elementaljewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import eu.telridor.android.elementaljewels.activity.MenuActivity;
import eu.telridor.dutils.sfx.Sound;

/**
 * The app's start, the way Android runs it: the launcher activity named by the manifest, its loader thread, both
 * splash screens on Robolectric's clock, and the menu. Also the README's start command; it prints what it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The host part: Robolectric's MediaPlayer plays any registered data source. */
    @Before
    public void registerMediaInfo() {
        // Every data source reports a one-hour duration, so the shadow player treats any music
        // asset as valid.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @Test
    public void startGoesFromTheLauncherThroughBothSplashScreensToTheMenu() throws Exception {
        // Asks the package manager for the launch intent, so the test starts from whatever
        // activity the manifest marks as the launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);

        Activity loader = start(intent);
        // Allows the loader thread up to 30 seconds of real time to post the start of the next
        // activity.
        intent = waitForNextActivity(loader, Duration.ofSeconds(30));
        System.out.println("Loaded: " + EJResources.bitmapManager.getGems().length + " gem bitmaps, "
                + EJResources.bitmapManager.getTiles().length + " tiles, music menu="
                + (EJResources.musicMenu != null) + " game=" + (EJResources.musicGame != null) + ", "
                + loadedSounds() + " of 30 sounds");
        assertTrue(loader.isFinishing());
        // Loading must fill all 30 static Sound fields, which loadedSounds counts by reflection.
        assertEquals(30, loadedSounds());

        Activity splash = start(intent);
        // Moves the paused main looper clock forward 1600 ms, enough for the first splash screen's
        // delayed start to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        intent = nextActivity(splash);

        Activity animation = start(intent);
        // The second splash screen needs 4000 ms of looper time before it starts the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        intent = nextActivity(animation);

        Activity menu = start(intent);
        assertTrue(menu instanceof MenuActivity);
        // Reaching the menu alone is not enough; its start button must actually be visible.
        assertTrue(menu.findViewById(eu.telridor.laboratorysaga.R.id.layout_main_menu_start_button).isShown());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the class named in the intent's component, so each step follows the activity the
        // previous one asked for rather than a fixed list.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Reached " + type.getSimpleName());
        return activity;
    }

    private static Intent nextActivity(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each started activity is read
        // only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getClass().getSimpleName() + " opened nothing", next);
        assertTrue(activity.isFinishing());
        return next;
    }

    /** The loader works on its own thread and posts the next start to the main looper. */
    private static Intent waitForNextActivity(Activity activity, Duration timeout) throws InterruptedException {
        // The deadline is measured with System.nanoTime, because the loader thread runs in real
        // time rather than on the looper clock.
        long end = System.nanoTime() + timeout.toNanos();
        Intent next = null;
        while (next == null && System.nanoTime() < end) {
            // Sleeping gives the loader thread time to work, and idling the main looper then runs
            // any start it has posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the loader opened nothing", next);
        return next;
    }

    private static int loadedSounds() throws IllegalAccessException {
        int count = 0;
        // getFields returns public fields only. Every one of type Sound that holds a non-null
        // value counts as one loaded sound.
        for (Field field : EJResources.class.getFields()) {
            if (field.getType() == Sound.class && field.get(null) != null) {
                count++;
            }
        }
        return count;
    }
}
