/*
 * Checks LocationPrefsStore's last-location time through a PrefsStore backed by the test
 * application's SharedPreferences.
 */
package app.location;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.onesignal.core.internal.preferences.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationPrefsStoreTest {
    @Test
    public void lastLocationTimeHasItsDefaultThenReadsBackWhatWasStored() {
        Context context = RuntimeEnvironment.getApplication();
        LocationPrefsStore store = new LocationPrefsStore(new PrefsStore() {
            @Override public Long getLong(String file, String key, Long defValue) {
                // Mode 0 is Context.MODE_PRIVATE.
                return context.getSharedPreferences(file, 0).getLong(key, defValue);
            }

            @Override public void saveLong(String file, String key, Long value) {
                // apply updates the in-memory preferences at once, so the read that follows sees
                // the new value.
                context.getSharedPreferences(file, 0).edit().putLong(key, value).apply();
            }
        });

        // This is the value the store returns before anything has been written.
        assertEquals(-600000L, store.getLastLocationTime());
        store.setLastLocationTime(1234L);
        assertEquals(1234L, store.getLastLocationTime());
    }
}
