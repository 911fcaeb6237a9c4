/*
 * Wraps a prepared MediaPlayer; only this package can create a Music or reach its player.
 */
package eu.telridor.dutils.sfx;

import android.media.MediaPlayer;

public class Music {

    final MediaPlayer player;

    Music(MediaPlayer player) {
        this.player = player;
    }
}
