/*
 * Compares the ids in the compiled R classes of the app and the dutils library with what the built
 * resource table returns by name in the app package. Every int field of every nested type class is
 * checked. A name that is not found is retried with dots, and names found under neither form are
 * skipped. At least 301 must match, so a run that finds nothing fails.
 */
package eu.telridor.android.elementaljewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** aapt moves an unpinned resource silently: every written resource must keep the id the committed R gives it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyWrittenResourceHasTheIdOfTheCommittedRClasses() throws IllegalAccessException {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> r : new Class<?>[] {eu.telridor.laboratorysaga.R.class, eu.telridor.dutils.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getFields()) {
                    // Array fields such as styleables have no single id to compare.
                    if (field.getType() != int.class) {
                        continue;
                    }
                    String name = field.getName();
                    // Both R classes are looked up in the one app package, where their resources
                    // are merged.
                    int written = resources.getIdentifier(name, type.getSimpleName(), "eu.telridor.laboratorysaga");
                    if (written == 0) {
                        // Dotted resource names appear in R with underscores, so a miss is retried
                        // as e.g. a_b → a.b; every underscore is replaced, so a name holding both
                        // underscores and dots is still missed and skipped.
                        name = name.replace('_', '.');
                        written = resources.getIdentifier(name, type.getSimpleName(), "eu.telridor.laboratorysaga");
                    }
                    if (written != 0) {
                        // The message gives the type and the name that matched, pointing at the
                        // moved resource.
                        assertEquals(type.getSimpleName() + "/" + name, field.getInt(null), written);
                        checked++;
                    }
                }
            }
        }
        // Guards against lookups that all return 0.
        assertTrue("only " + checked + " resources found", checked > 300);
    }
}
