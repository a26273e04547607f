package app.lifecycle;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.ViewModelCreationExtras;

/**
 * Looks up the creation extras for a view model owner.
 */
public final class ViewModelExtrasKt {
    public static final ViewModelCreationExtras getCreationExtras(ViewModelStoreOwner viewModelStoreOwner) {
        Intrinsics.checkNotNullParameter(viewModelStoreOwner, "owner");
        ViewModelCreationExtras creationExtras;
        if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            creationExtras = ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelCreationExtras();
        } else {
            // Owners without a default factory all share the one Empty instance.
            creationExtras = ViewModelCreationExtras.Empty.INSTANCE;
        }
        return creationExtras;
    }
}
