package viewmodel;

import com.example.ggps.R;

public final class ViewModelTagIds {
    /** The view tag key under which a view tree's ViewModelStoreOwner is kept. */
    public static final int viewTreeViewModelStoreOwner = R.id.view_tree_view_model_store_owner;

    private ViewModelTagIds() {
    }
}
