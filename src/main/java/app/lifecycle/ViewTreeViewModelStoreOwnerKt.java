/*
 * Associates a view model store owner with a view by storing it as a tag under the
 * view_tree_view_model_store_owner id; null clears it.
 */
package app.lifecycle;

import android.view.View;

import androidx.lifecycle.viewmodel.R;

import kotlin.jvm.internal.Intrinsics;

public final class ViewTreeViewModelStoreOwnerKt {
    public static final void setViewTreeViewModelStoreOwner(View view, ViewModelStoreOwner viewModelStoreOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(R.id.view_tree_view_model_store_owner, viewModelStoreOwner);
    }
}
