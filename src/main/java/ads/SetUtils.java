/*
 * Shortcut for three elements to SetBuilder.setOf, with its null and duplicate checks.
 */
package ads;

import java.util.Set;

public abstract class SetUtils {

    public static Set of(Object first, Object second, Object third) {
        return SetBuilder.setOf(new Object[]{first, second, third});
    }
}
