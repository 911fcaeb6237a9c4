/*
 * Saves non-default values for music, sound and vibration through EJMemory, then MultiPref.reset
 * on the settings path must restore the defaults: music and sound on, vibration off.
 */
package eu.telridor.dutils.pref;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.telridor.android.elementaljewels.memory.EJMemory;

@RunWith(RobolectricTestRunner.class)
public class MultiPrefTest {

    @Test
    public void resetBringsTheOptionDefaultsBack() {
        Context context = RuntimeEnvironment.getApplication();
        EJMemory.saveOptionMusic(context, false);
        EJMemory.saveOptionSound(context, false);
        EJMemory.saveOptionVibration(context, true);
        // Confirms the save took effect, so the later true comes from the reset and not from a
        // value that was never written.
        assertFalse(EJMemory.loadOptionMusic(context));

        MultiPref.reset(context, EJMemory.PATH_SETTINGS_MEMORY);
        assertTrue(EJMemory.loadOptionMusic(context));
        assertTrue(EJMemory.loadOptionSound(context));
        assertFalse(EJMemory.loadOptionVibration(context));
    }
}
