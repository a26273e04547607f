/*
 * Stand-in for androidx.lifecycle's CreationExtras (the library comes only as an AAR, which Maven puts
 * on no class path): extra values handed to a view model factory when it creates a model.
 */
package androidx.lifecycle.viewmodel;

/**
 * Unlike the library's class, it holds no values and has no get.
 */
public abstract class CreationExtras {
    public static final class Empty extends CreationExtras {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
