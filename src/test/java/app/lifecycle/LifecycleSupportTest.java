/*
 * Runs the lifecycle support classes under Robolectric. The tests cover ViewModelStore's
 * replace-and-clear order, and how SavedStateHandlesController hands state between the registry's
 * restored bundle and its handles. They also cover how creation extras are chosen, view-tree
 * owners kept as view tags, and the null checks in activity callbacks and observer hooks.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LifecycleSupportTest {
    /**
     * Every model that model() builds appends to this one list, so it records the order in which
     * onCleared ran; JUnit makes a fresh instance, and so an empty list, for each test.
     */
    private final List<String> cleared = new ArrayList<>();

    private ViewModel model(String name) {
        return new ViewModel() {
            @Override
            protected void onCleared() {
                cleared.add(name);
            }
        };
    }

    private static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void storeClearsReplacedModelsAndEachModelOnceInOrder() {
        ViewModelStore store = new ViewModelStore();
        store.put("a", model("a1"));
        store.put("a", model("a2"));
        store.put("b", model("b"));
        // put clears only the model it replaces, a1; adding b under a new key clears nothing.
        assertEquals(Arrays.asList("a1"), cleared);

        // Clearing the set that keys() hands back leaves the store's entries in place, so both
        // keys remain.
        store.keys().clear();
        assertEquals(2, store.keys().size());
        store.clear();
        // clear() runs onCleared for a2 and then b, in insertion order, and leaves no keys.
        assertEquals(Arrays.asList("a1", "a2", "b"), cleared);
        assertEquals(Collections.emptySet(), store.keys());
    }

    @Test
    public void controllerHandsRestoredStateOutOnceAndSavesHandlesOverIt() {
        Bundle restored = new Bundle();
        restored.putBundle("kept", bundleOf("v", "kept"));
        restored.putBundle("taken", bundleOf("v", "taken"));
        restored.putBundle("handle", bundleOf("v", "old"));
        // The registry is seeded under the key the controller reads, so this bundle becomes the
        // controller's restored state.
        String key = "androidx.lifecycle.internal.SavedStateHandlesProvider";
        SavedStateRegistry registry = new SavedStateRegistry(Collections.singletonMap(key, restored));
        ViewModelStore store = new ViewModelStore();
        SavedStateHandlesController controller = new SavedStateHandlesController(registry, () -> store);
        // Setting restoredBundle by hand shows that the first consume takes the registry's state
        // instead: it answers "taken", not "held".
        controller.restoredBundle = new Bundle();
        controller.restoredBundle.putBundle("taken", bundleOf("v", "held"));

        assertEquals("taken", controller.consumeRestoredState("taken").getString("v"));
        // A consumed key is removed, so asking for it again gives null.
        assertNull(controller.consumeRestoredState("taken"));
        assertThrows(NullPointerException.class, () -> controller.consumeRestoredState(null));

        controller.getHandlesHolder().getHandles().put("handle", new SavedStateHandle(bundleOf("v", "new")));
        controller.getHandlesHolder().getHandles().put("empty", new SavedStateHandle(new Bundle()));
        // saveState merges the unconsumed restored entries with the current handles. The new
        // handle replaces the restored entry of the same key, the consumed "taken" is gone, and
        // the handle with empty state is left out, which leaves two entries.
        Bundle saved = controller.saveState();
        assertEquals("kept", saved.getBundle("kept").getString("v"));
        assertEquals("new", saved.getBundle("handle").getString("v"));
        assertEquals(2, saved.size());
        // The holder lives in the owner's store, so a lookup through the same store finds the
        // identical instance.
        assertSame(controller.getHandlesHolder(), SavedStateHandleSupport.getSavedStateHandlesVM(() -> store));

        // The registry handed its state out already: the next restore keeps what is held.
        controller.consumeRestoredState("kept");
        controller.consumeRestoredState("handle");
        // Once kept and handle are consumed, nothing restored remains, and restoredBundle is null
        // rather than an empty Bundle.
        assertNull(controller.restoredBundle);
    }

    @Test
    public void creationExtrasComeFromTheDefaultFactoryOrAreEmpty() {
        // An anonymous subclass gives an instance whose identity the assertion can check.
        CreationExtras own = new CreationExtras() {
        };
        class FactoryOwner implements ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
            @Override
            public ViewModelStore getViewModelStore() {
                return new ViewModelStore();
            }

            @Override
            public CreationExtras getDefaultViewModelCreationExtras() {
                return own;
            }
        }
        assertSame(own, ViewModelExtrasKt.getCreationExtras(new FactoryOwner()));
        // An owner without a default factory falls back to the shared empty extras.
        assertSame(CreationExtras.Empty.INSTANCE, ViewModelExtrasKt.getCreationExtras(ViewModelStore::new));
    }

    @Test
    public void viewTreeOwnersAreTagsOfTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        LifecycleOwner lifecycleOwner = new LifecycleOwner() {
        };
        ViewModelStoreOwner storeOwner = ViewModelStore::new;
        ViewTreeLifecycleOwnerKt.setViewTreeLifecycleOwner(view, lifecycleOwner);
        ViewTreeViewModelStoreOwnerKt.setViewTreeViewModelStoreOwner(view, storeOwner);
        // The owners are plain view tags keyed by androidx's view-tree resource ids.
        assertSame(lifecycleOwner, view.getTag(androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner));
        assertSame(storeOwner, view.getTag(androidx.lifecycle.viewmodel.R.id.view_tree_view_model_store_owner));

        // Setting null is accepted and removes the tag.
        ViewTreeLifecycleOwnerKt.setViewTreeLifecycleOwner(view, null);
        assertNull(view.getTag(androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner));
    }

    @Test
    public void callbacksRefuseNullActivityOwnerAndOutState() {
        ActivityCallbacksAdapter callbacks = new ActivityCallbacksAdapter();
        Activity activity = new Activity();
        // A null saved-instance Bundle is allowed on create, unlike the null activity and null
        // outState below.
        callbacks.onActivityCreated(activity, null);
        assertThrows(NullPointerException.class, () -> callbacks.onActivityStarted(null));
        assertThrows(NullPointerException.class, () -> callbacks.onActivitySaveInstanceState(activity, null));
        assertThrows(NullPointerException.class,
                () -> LifecycleObserversKt.onCreate(new DefaultLifecycleObserver() {
                }, null));
    }
}
