package jvmsupport;

import kotlin.jvm.internal.Lambda;

/**
 * Base class of function objects, holding the number of arguments they take.
 */
public abstract class LambdaBase<R> extends Lambda<R> {
    public LambdaBase(int arity) {
        super(arity);
    }
}
