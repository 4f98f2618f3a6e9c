/*
 * Wraps one value in a one-element unmodifiable list; null throws NullPointerException.
 */
package app.util;

import java.util.List;

public abstract class SingletonLists {
    public static List singletonList(Object value) {
        return ListFactory.listOf(new Object[]{value});
    }
}
