/*
 * Loads music and sound assets and controls their playback through MediaPlayer and SoundPool.
 * Sounds come from the pool shared by an AndroidAudio. Volumes are clamped to 0..1 and playback
 * rate to 0.5..2. Play calls are skipped when the enabled flag is false, so callers can pass their
 * settings switch straight in.
 */
package eu.telridor.dutils.sfx;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

/**
 * Loading and playing of assets. A loader returns null when the asset cannot be loaded, and every
 * other call does nothing for a null Sound or Music.
 */
public final class DUtilsSfx {

    private static final String TAG = "DUtilsSfx";

    private DUtilsSfx() {
    }

    public static Music loadMusic(AndroidAudio audio, String path, boolean looping) {
        // Reads the asset through the application context that the AndroidAudio holds.
        return loadMusic(audio.context, audio, path, looping);
    }

    public static Music loadMusic(Context context, AndroidAudio audio, String path, boolean looping) {
        MediaPlayer player = null;
        try {
            final AssetFileDescriptor afd = context.getAssets().openFd(path);
            player = new MediaPlayer();
            try {
                // The offset and length select the asset's bytes within the file behind the
                // descriptor. The finally block closes that descriptor whether or not
                // setDataSource succeeds.
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(looping);
            // Prepares synchronously, so a returned Music is ready to start, and a failure here
            // falls into the catch below.
            player.prepare();
            return new Music(player);
        } catch (Exception e) {
            Log.w(TAG, "cannot load music " + path + ": " + e);
            // A player created before the failure is released, so a load that fails keeps no
            // MediaPlayer behind.
            if (player != null) {
                player.release();
            }
            return null;
        }
    }

    public static Sound loadSound(Context context, AndroidAudio audio, String path) {
        try {
            final AssetFileDescriptor afd = context.getAssets().openFd(path);
            final SoundPool soundPool = audio.soundPool();
            try {
                // Priority 1 is passed to SoundPool.load; the returned sound id is what the Sound
                // keeps for later playSound calls.
                return new Sound(soundPool, soundPool.load(afd, 1));
            } finally {
                afd.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot load sound " + path + ": " + e);
            return null;
        }
    }

    /**
     * Continues from the current position; does nothing while the track is already playing.
     */
    public static void playMusic(Music music, float volume, boolean enabled) {
        if (music == null || !enabled) {
            return;
        }
        // A volume of 1.4 is played at 1.0, and -0.2 is played at 0.
        final float v = clamp(volume, 0f, 1f);
        music.player.setVolume(v, v);
        // Without this check, calling play again on a track that is already running would restart
        // it.
        if (!music.player.isPlaying()) {
            music.player.start();
        }
    }

    /**
     * Behaves the same as playMusic: because pauseMusic keeps the position, starting again
     * continues from where it stopped.
     */
    public static void resumeMusic(Music music, float volume, boolean enabled) {
        playMusic(music, volume, enabled);
    }

    public static void pauseMusic(Music music) {
        if (music != null && music.player.isPlaying()) {
            music.player.pause();
        }
    }

    public static void rewindMusic(Music music) {
        if (music != null) {
            // Moves to the start without changing whether the track is playing or paused.
            music.player.seekTo(0);
        }
    }

    public static void playSound(Sound sound, float volume, boolean enabled) {
        playSound(sound, volume, 1f, enabled);
    }

    public static void playSound(Sound sound, float volume, float rate, boolean enabled) {
        if (sound == null || !enabled) {
            return;
        }
        final float v = clamp(volume, 0f, 1f);
        // Plays once (loop 0) at priority 1. A rate of 3 becomes 2, and 0.2 becomes 0.5. Only the
        // latest stream id is kept, so stopSound stops just the most recent play of this sound.
        sound.streamId = sound.soundPool.play(sound.soundId, v, v, 1, 0, clamp(rate, 0.5f, 2f));
    }

    public static void stopSound(Sound sound) {
        // Stream id 0 means the sound was never played, or SoundPool reported that the last play
        // failed, so there is nothing to stop.
        if (sound != null && sound.streamId != 0) {
            sound.soundPool.stop(sound.streamId);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
