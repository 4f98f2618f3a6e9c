// Stands in for OneSignal's com.onesignal.common.consistency.models.ICondition.
package sync;

public interface Condition {
}
