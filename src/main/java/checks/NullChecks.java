/*
 * Static forwarders that let Java code call Kotlin's Intrinsics checks under short names. Several
 * pairs, such as checkExpression and checkNotNullExpressionValue, call the same check.
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * The Kotlin null checks that the decompiled code calls, under the names it uses.
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        // Throws when value is null and does nothing otherwise.
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpression(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String name) {
        // When value is null, throws with the parameter name in the message.
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void throwUninitialized(String property) {
        // Always throws: Intrinsics raises an UninitializedPropertyAccessException naming the
        // property.
        Intrinsics.throwUninitializedPropertyAccessException(property);
    }
}
