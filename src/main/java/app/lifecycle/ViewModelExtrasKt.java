/*
 * Returns the creation extras for a view model store owner. The owner's own default extras are
 * used when it implements HasDefaultViewModelProviderFactory; otherwise the shared
 * CreationExtras.Empty instance is returned, so this path never yields null.
 */
package app.lifecycle;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelExtrasKt {
    public static final CreationExtras getCreationExtras(ViewModelStoreOwner viewModelStoreOwner) {
        Intrinsics.checkNotNullParameter(viewModelStoreOwner, "owner");
        CreationExtras creationExtras;
        if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            creationExtras = ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelCreationExtras();
        } else {
            creationExtras = CreationExtras.Empty.INSTANCE;
        }
        return creationExtras;
    }
}
