/*
 * Anything that can hand out the ViewModelStore its models live in.
 */
package app.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
