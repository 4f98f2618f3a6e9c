// Stands in for OneSignal's com.onesignal.user.internal.subscriptions.SubscriptionStatus.
package com.onesignal.user.internal.subscriptions;

/**
 * No constants, unlike OneSignal's enum.
 */
public enum SubscriptionStatus {
}
