// Stands in for OneSignal's com.onesignal.common.consistency.models.IConsistencyKeyEnum.
package sync;

public interface ConditionToken {
}
