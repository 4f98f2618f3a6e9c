/*
 * Declares context-based initialization and login by external id and token; a static helper logs
 * in with the id alone by passing a null token.
 */
package app.auth;

import checks.NullChecks;

import android.content.Context;

public interface AuthService {
    boolean initWithContext(Context context, String appId);

    void login(String externalId, String authToken) throws Exception;

    public abstract class DefaultImpls {
        public static void loginWithExternalId(AuthService authService, String externalId) throws Exception {
            NullChecks.checkNotNullParameter(externalId, "externalId");
            authService.login(externalId, null);
        }
    }
}
