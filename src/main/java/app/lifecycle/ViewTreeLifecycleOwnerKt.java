/*
 * Associates a lifecycle owner with a view by storing it as the view's tag under the
 * view_tree_lifecycle_owner id; passing null removes it.
 */
package app.lifecycle;

import android.view.View;

import androidx.lifecycle.runtime.R;

import kotlin.jvm.internal.Intrinsics;

public final class ViewTreeLifecycleOwnerKt {
    public static final void setViewTreeLifecycleOwner(View view, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner);
    }
}
