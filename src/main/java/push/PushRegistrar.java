/*
 * A push registration contract in Kotlin's suspend convention: registerForPush takes a
 * Continuation and returns either the result or a suspension marker. The result pairs a
 * subscription id with its SubscriptionStatus.
 */
package push;

import com.onesignal.user.internal.subscriptions.SubscriptionStatus;

import kotlin.coroutines.Continuation;

public interface PushRegistrar {
  final class PushRegistrationResult {
    private final String id;
    private final SubscriptionStatus status;

    public PushRegistrationResult(String id, SubscriptionStatus status) {
      this.id = id;
      this.status = status;
    }

    public final String getId() {
      return this.id;
    }

    public final SubscriptionStatus getStatus() {
      return this.status;
    }
  }

  Object registerForPush(Continuation<? super PushRegistrationResult> continuation);
}
