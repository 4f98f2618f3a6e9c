// Stands in for OneSignal's com.onesignal.core.internal.preferences.IPreferencesService.
package com.onesignal.core.internal.preferences;

/**
 * Only Long values; OneSignal's service also stores other types.
 */
public interface PrefsStore {
    Long getLong(String store, String key, Long defValue);

    void saveLong(String store, String key, Long value);
}
