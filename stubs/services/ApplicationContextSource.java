// Stands in for OneSignal's com.onesignal.core.internal.application.IApplicationService.
package services;

import android.content.Context;

public interface ApplicationContextSource {
    /**
     * Only the context, whereas IApplicationService also exposes the current activity and
     * foreground state.
     */
    Context getAppContext();
}
