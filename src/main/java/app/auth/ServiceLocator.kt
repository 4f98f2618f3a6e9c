/*
 * Lazily builds one OneSignalImp on first access and hands it out, either initialized with a
 * context or cast to IServiceProvider.
 */
package app.auth

import android.content.Context
import com.onesignal.common.services.IServiceProvider

object ServiceLocator {
    private val provider: AuthService by lazy { com.onesignal.internal.OneSignalImp() }

    @JvmName("lazyProvider") private fun getProvider(): AuthService = provider

    fun getServiceProvider(): IServiceProvider = getProvider() as IServiceProvider

    @JvmStatic
    fun init(context: Context): Boolean {
        return getProvider().initWithContext(context, null)
    }
}
