/*
 * Singleton two-argument function that returns Intrinsics.areEqual of its arguments, where two
 * nulls count as equal and a single null does not.
 */
package flow;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EqualityComparator extends Lambda implements Function2 {
    public static final EqualityComparator INSTANCE = new EqualityComparator();

    EqualityComparator() {
        super(2);
    }

    @Override
    public final Boolean invoke(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
