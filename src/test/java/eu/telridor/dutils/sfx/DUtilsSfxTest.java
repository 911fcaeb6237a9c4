/*
 * Checks the DUtilsSfx helpers with Robolectric's media shadows. Loading missing assets yields
 * null, and every play, pause, rewind and stop call accepts that null. A false flag plays nothing,
 * a music volume is passed through unchanged, and a sound volume above 1 is clamped.
 */
package eu.telridor.dutils.sfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class DUtilsSfxTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void registerMediaInfo() {
        // The shadow MediaPlayer needs media info for a data source before it can be prepared;
        // each source here gets a 3,600,000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @Test
    public void missingAssetsLoadAsNullAndEveryCallOnNullIsHarmless() {
        AndroidAudio audio = new AndroidAudio(context);
        Music music = DUtilsSfx.loadMusic(audio, "music/missing.mp3", true);
        Sound sound = DUtilsSfx.loadSound(context, audio, "sounds/missing.ogg");
        assertNull(music);
        assertNull(sound);
        // None of these calls has an assertion: the test passes as long as none of them throws on
        // null.
        DUtilsSfx.playMusic(music, 0.9f, true);
        DUtilsSfx.resumeMusic(music, 0.9f, true);
        DUtilsSfx.pauseMusic(music);
        DUtilsSfx.rewindMusic(music);
        DUtilsSfx.playSound(sound, 0.9f, true);
        DUtilsSfx.playSound(sound, 0.9f, 1.2f, true);
        DUtilsSfx.stopSound(sound);
    }

    @Test
    public void switchedOffFlagsPlayNothingAndLoudSoundsAreClamped() {
        Music music = DUtilsSfx.loadMusic(context, new AndroidAudio(context), "music/menu.mp3", true);
        // A false flag must leave the player stopped even though a volume is given.
        DUtilsSfx.playMusic(music, 0.9f, false);
        assertFalse(music.player.isPlaying());
        DUtilsSfx.playMusic(music, 0.9f, true);
        assertTrue(music.player.isPlaying());
        // 0.9 is within range, so the requested volume reaches the player unchanged.
        assertEquals(0.9f, shadowOf(music.player).getLeftVolume(), 0f);

        SoundPool pool = new AndroidAudio(context).soundPool();
        // A Sound is built directly on a pool and its load id, bypassing loadSound.
        Sound sound = new Sound(pool, pool.load("sounds/button.ogg", 1));
        DUtilsSfx.playSound(sound, 0.9f, false);
        // The shadow records playbacks by path, so an empty list means the false flag played
        // nothing.
        assertTrue(shadowOf(pool).getPathPlaybacks("sounds/button.ogg").isEmpty());
        // 1.4 is above 1 and is recorded as exactly 1 on both channels.
        DUtilsSfx.playSound(sound, 1.4f, true);
        List<ShadowSoundPool.Playback> played = shadowOf(pool).getPathPlaybacks("sounds/button.ogg");
        assertEquals(1, played.size());
        assertEquals(1f, played.get(0).leftVolume, 0f);
        assertEquals(1f, played.get(0).rightVolume, 0f);
    }
}
