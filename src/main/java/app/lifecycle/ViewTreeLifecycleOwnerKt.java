package app.lifecycle;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import lifecycleruntime.LifecycleTagIds;

public final class ViewTreeLifecycleOwnerKt {
    public static final void setViewTreeLifecycleOwner(View view, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // The owner is stored as a keyed view tag; null clears it.
        view.setTag(LifecycleTagIds.viewTreeLifecycleOwner, lifecycleOwner);
    }
}
