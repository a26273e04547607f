package app.lifecycle;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.ViewModelTagIds;

public final class ViewTreeViewModelStoreOwnerKt {
    public static final void setViewTreeViewModelStoreOwner(View view, ViewModelStoreOwner viewModelStoreOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // The owner is stored as a keyed view tag; null clears it.
        view.setTag(ViewModelTagIds.viewTreeViewModelStoreOwner, viewModelStoreOwner);
    }
}
