// Stands in for OneSignal's com.onesignal.inAppMessages.internal.InAppMessage.
package com.onesignal.inAppMessages.internal;

public class InAppMessage {
}
