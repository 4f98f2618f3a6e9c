// Stands in for OneSignal's com.onesignal.location.internal.preferences.ILocationPreferencesService.
package com.onesignal.location.internal.preferences;

public interface LocationStore {
    long getLastLocationTime();

    void setLastLocationTime(long time);
}
