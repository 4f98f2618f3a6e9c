/*
 * Loads the most recently signed-in Google account from a private shared-preferences file, through
 * one process-wide instance whose creation and reads are each guarded by a lock.
 */
package auth.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInAccountStore {
  private static final Lock instanceLock = new ReentrantLock();
  private static SignInAccountStore instance;
  private final Lock lock = new ReentrantLock();
  private final SharedPreferences preferences;

  /**
   * Mode 0 is Context.MODE_PRIVATE, so only this app reads the file.
   */
  SignInAccountStore(Context context) {
    preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
  }

  /**
   * Creates the instance on first call under the static lock, so concurrent callers get the same
   * object; it keeps the application context, not the caller's.
   */
  public static SignInAccountStore getInstance(Context context) {
    Preconditions.checkNotNull(context);
    instanceLock.lock();
    try {
      if (instance == null) {
        instance = new SignInAccountStore(context.getApplicationContext());
      }
      return instance;
    } finally {
      instanceLock.unlock();
    }
  }

  private static final String buildKey(String keyName, String valueName) {
    return keyName + ":" + valueName;
  }

  /**
   * Two lookups: the default entry names a key, which is then joined into
   * "googleSignInAccount:<key>" to find the account JSON. Returns null if either entry is missing
   * or empty, or if the JSON fails to parse.
   */
  public GoogleSignInAccount getLastSignedInAccount() {
    String accountKey = getStoredString("defaultGoogleSignInAccount");
    GoogleSignInAccount account = null;
    if (!TextUtils.isEmpty(accountKey)) {
      String accountString = getStoredString(buildKey("googleSignInAccount", accountKey));
      if (accountString != null) {
        try {
          account = GoogleSignInAccount.fromJson(accountString);
        } catch (JSONException jsonException) {
        }
      }
    }

    return account;
  }

  protected final String getStoredString(String key) {
    lock.lock();
    try {
      return preferences.getString(key, null);
    } finally {
      lock.unlock();
    }
  }
}
