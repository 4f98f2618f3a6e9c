/*
 * Persists the timestamp of the last location fix as a long under one key in a preferences store,
 * reading it back with a fallback value when nothing has been saved.
 */
package app.location;

import checks.NullChecks;
import com.onesignal.core.internal.preferences.PrefsStore;
import com.onesignal.location.internal.preferences.LocationStore;

final public class LocationPrefsStore implements LocationStore {
    final private PrefsStore prefs;

    public LocationPrefsStore(PrefsStore prefs) {
        NullChecks.checkNotNullParameter(prefs, "_prefs");
        this.prefs = prefs;
    }

    @Override
    public long getLastLocationTime() {
        // When no value is stored, the fallback -600000L is returned instead, so callers always
        // get a number.
        Long val = this.prefs.getLong("OneSignal", "OS_LAST_LOCATION_TIME", -600000L);
        NullChecks.checkNotNull(val);
        return val.longValue();
    }

    @Override
    public void setLastLocationTime(long val) {
        this.prefs.saveLong("OneSignal", "OS_LAST_LOCATION_TIME", val);
    }
}
