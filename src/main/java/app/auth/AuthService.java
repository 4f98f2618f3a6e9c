package app.auth;

import V7.l_2;

import android.content.Context;

public interface AuthService {
    boolean initWithContext(Context context, String appId);

    void login(String externalId, String authToken) throws Exception;

    public abstract class DefaultImpls {
        /**
         * Logs in with only an external id; the auth token passed on is null.
         */
        public static void loginWithExternalId(AuthService authService, String externalId) throws Exception {
            l_2.e(externalId, "externalId");
            authService.login(externalId, null);
        }
    }
}
