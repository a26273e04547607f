package lifecycleruntime;

import com.example.ggps.R;

public final class LifecycleTagIds {
    /** The view tag key under which a view tree's LifecycleOwner is kept. */
    public static final int viewTreeLifecycleOwner = R.id.view_tree_lifecycle_owner;

    private LifecycleTagIds() {
    }
}
