/*
 * Builds a read-only HashSet from an array. It throws NullPointerException on a null element and
 * IllegalArgumentException on the first duplicate, so the result holds exactly as many elements as
 * were passed.
 */
package ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public abstract class SetBuilder {

    public static Set setOf(Object[] elements) {
        Set set = new HashSet(elements.length);
        for (Object element : elements) {
            Objects.requireNonNull(element);
            if (!set.add(element)) {
                throw new IllegalArgumentException("duplicate element: " + element);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
