/*
 * Erases every entry in a named private SharedPreferences file, using commit so the write has
 * finished when the call returns.
 */
package eu.telridor.dutils.pref;

import android.content.Context;

public final class MultiPref {

    private MultiPref() {
    }

    public static void reset(Context context, String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
