/*
 * Singleton one-argument function that returns its argument, used as the default key so that
 * values are compared as they are.
 */
package flow;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IdentityKeySelector extends Lambda implements Function1 {
    public static final IdentityKeySelector INSTANCE = new IdentityKeySelector();

    IdentityKeySelector() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        return value;
    }
}
