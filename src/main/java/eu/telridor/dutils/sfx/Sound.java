/*
 * Pairs a SoundPool with a loaded sound id and the stream id of the latest play, which
 * DUtilsSfx.playSound sets.
 */
package eu.telridor.dutils.sfx;

import android.media.SoundPool;

public class Sound {

    final SoundPool soundPool;
    final int soundId;
    int streamId;

    Sound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }
}
