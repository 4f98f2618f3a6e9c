// Stands in for OneSignal's com.onesignal.internal.OneSignalImp (no push service behind it).
package com.onesignal.internal;

import android.content.Context;
import android.content.SharedPreferences;

import app.auth.AuthService;

import com.onesignal.common.services.IServiceProvider;

public class OneSignalImp implements AuthService, IServiceProvider {
    private String appId;
    private String externalId;

    /** Keeps the app id; with none given it takes the one kept before, and fails if there is none. */
    @Override
    public boolean initWithContext(Context context, String appId) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("OneSignal", 0);
        if (appId == null) {
            appId = prefs.getString("app_id", null);
        }
        if (appId == null) {
            return false;
        }
        prefs.edit().putString("app_id", appId).apply();
        this.appId = appId;
        return true;
    }

    @Override
    public void login(String externalId, String authToken) throws Exception {
        if (appId == null) {
            throw new Exception("Must call 'initWithContext' before 'login'");
        }
        // Only stores the id here; OneSignal's login also switches the current user and syncs it
        // to its backend.
        this.externalId = externalId;
    }
}
