/*
 * Thin static forwards to Kotlin's Intrinsics, so Java callers get the same null-check failures,
 * equality and int ordering as Kotlin code.
 */
package jvmsupport;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null and equality checks that the compiled code calls, handed on to Kotlin's runtime.
 */
public final class Checks {
    private Checks() {
    }

    /** Throws a NullPointerException naming the parameter when the value is null. */
    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** Throws a NullPointerException naming the expression when the value is null. */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Null-aware equals: two nulls are equal, and null never equals a non-null value.
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /**
     * Negative, zero or positive as thisVal is below, equal to or above anotherVal.
     */
    public static int compare(int thisVal, int anotherVal) {
        return Intrinsics.compare(thisVal, anotherVal);
    }
}
