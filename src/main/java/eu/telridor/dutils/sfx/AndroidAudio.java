/*
 * Serves the DUtilsSfx loaders. The context gives them asset access, and soundPool() hands every
 * Sound the same pool, which plays at most maxStreams streams at once (16 by default).
 */
package eu.telridor.dutils.sfx;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Application context plus a SoundPool that is created on the first loaded sound.
 */
public class AndroidAudio {

    final Context context;
    private final int maxStreams;
    private SoundPool soundPool;

    public AndroidAudio(Context context) {
        this(context, 16);
    }

    public AndroidAudio(Context context, int maxStreams) {
        // Keeps the application context, so holding this object does not keep the passed activity
        // alive.
        this.context = context.getApplicationContext();
        this.maxStreams = maxStreams;
    }

    /**
     * Synchronized so that two threads loading their first sounds together still create only one
     * pool and share it.
     */
    synchronized SoundPool soundPool() {
        if (soundPool == null) {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        }
        return soundPool;
    }
}
