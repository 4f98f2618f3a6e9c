/*
 * Copies an array into an unmodifiable list, throwing NullPointerException on a null element
 * before any list is returned.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ListFactory {
    public static List listOf(Object[] array) {
        ArrayList arrayList = new ArrayList(array.length);

        for (Object element : array) {
            Objects.requireNonNull(element);
            arrayList.add(element);
        }

        return Collections.unmodifiableList(arrayList);
    }
}
