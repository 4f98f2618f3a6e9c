// Stands in for OneSignal's com.onesignal.session.internal.outcomes.impl.OutcomeTableProvider.
package com.onesignal.session.internal.outcomes.impl;

public class OutcomeTableProvider {
}
