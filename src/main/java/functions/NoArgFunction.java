package functions;

import kotlin.jvm.functions.Function0;

/**
 * A function that takes no argument.
 */
public interface NoArgFunction<R> extends Function0<R> {
    @Override
    R invoke();
}
