/*
 * Static bridge that lets Java code create failed Kotlin Result values through ResultKt.
 */
package basics;

import kotlin.ResultKt;

public final class Failures {
    private Failures() {
    }

    /** Wraps the exception as a failed {@link Outcome}. */
    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
