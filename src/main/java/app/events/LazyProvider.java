/*
 * Computes the wrapped provider's value on the first get and returns the cached value afterward,
 * using double-checked locking on volatile fields.
 */
package app.events;

import com.google.firebase.inject.Provider;

public class LazyProvider implements Provider
{
    /**
     * Sentinel distinct from any real value, so a null result still counts as computed.
     */
    private static final Object UNINITIALIZED;
    private volatile Object value;
    private volatile Provider provider;

    public LazyProvider(final Provider provider) {
        this.value = LazyProvider.UNINITIALIZED;
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object value = this.value;
        if (value == LazyProvider.UNINITIALIZED) {
            synchronized (this) {
                value = this.value;
                if (value == LazyProvider.UNINITIALIZED) {
                    value = this.provider.get();
                    this.value = value;
                    // Releases the provider after its single use.
                    this.provider = null;
                }
            }
        }
        return value;
    }

    static {
        UNINITIALIZED = new Object();
    }
}
