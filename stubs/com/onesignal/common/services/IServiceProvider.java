// Stands in for OneSignal's com.onesignal.common.services.IServiceProvider.
package com.onesignal.common.services;

public interface IServiceProvider {
}
