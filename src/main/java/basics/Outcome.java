/*
 * Static helpers over the unboxed Result form: of returns the value unchanged, and isFailure tests
 * for the Result.Failure wrapper that only a failed outcome carries.
 */
package basics;

import kotlin.Result;

/**
 * The outcome of a computation, held as one Object: a success is the value itself, a failure is
 * what {@link Failures#createFailure} returns.
 */
public final class Outcome {
    public static final Companion COMPANION = new Companion();

    private Outcome() {
    }

    public static Object of(Object value) {
        return value;
    }

    public static boolean isFailure(Object outcome) {
        return outcome instanceof Result.Failure;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
