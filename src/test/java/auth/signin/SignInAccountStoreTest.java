/*
 * Tests how SignInAccountStore reads the last signed-in account from the sign-in preferences. The
 * default key holds an account id, and the account itself is stored as JSON under
 * googleSignInAccount: plus that id. No id gives null, a valid entry gives its email, and JSON
 * that fails to parse gives null instead of throwing.
 */
package auth.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInAccountStoreTest {
    @Test
    public void theDefaultAccountIsReadFromItsIdAndBadOrMissingDataGivesNone() {
        Context context = RuntimeEnvironment.getApplication();
        SignInAccountStore store = new SignInAccountStore(context);
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
        assertNull(store.getLastSignedInAccount());

        prefs.edit().putString("defaultGoogleSignInAccount", "42")
                .putString("googleSignInAccount:42", "{\"id\":\"42\",\"email\":\"a@b.c\"}").commit();
        assertEquals("a@b.c", store.getLastSignedInAccount().getEmail());

        prefs.edit().putString("googleSignInAccount:42", "not json").commit();
        assertNull(store.getLastSignedInAccount());
    }
}
