package app.lifecycle;

import android.view.View;

import jvmsupport.Checks;

import lifecycleruntime.LifecycleTagIds;

public final class ViewTreeLifecycleOwnerKt {
    public static final void setViewTreeLifecycleOwner(View view, LifecycleOwner lifecycleOwner) {Checks.checkNotNullParameter(view, "<this>");
        // The owner is stored as a keyed view tag; null clears it.
        view.setTag(LifecycleTagIds.viewTreeLifecycleOwner, lifecycleOwner);
    }
}
