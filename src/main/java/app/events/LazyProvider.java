package app.events;

import Q4.b_2;

public class LazyProvider implements b_2
{
    /**
     * Sentinel marks "not yet computed", so a null result is still cached.
     */
    private static final Object UNINITIALIZED;
    private volatile Object value;
    private volatile b_2 provider;

    public LazyProvider(final b_2 provider) {
        this.value = LazyProvider.UNINITIALIZED;
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object value = this.value;
        // The lock is taken only until the value is set; the provider is dropped after its single
        // call.
        if (value == LazyProvider.UNINITIALIZED) {
            synchronized (this) {
                value = this.value;
                if (value == LazyProvider.UNINITIALIZED) {
                    value = this.provider.get();
                    this.value = value;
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
