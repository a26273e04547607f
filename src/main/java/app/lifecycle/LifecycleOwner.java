package app.lifecycle;

/**
 * Something with a lifecycle that observers and view trees are tied to.
 */
public interface LifecycleOwner {
}
