/*
 * Supplies a saved-state Bundle in one of two modes, fixed by the constructor that was used. Kind
 * 0 wraps an activity. Kind 1 keeps an insertion-ordered set of class names and registers itself
 * under "androidx.savedstate.Restarter". saveState switches on kind.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class StateSaver implements SavedStateProvider {
    public final int kind;
    public final Object payload;

    public StateSaver(AppCompatActivity activity) {
        this.kind = 0;
        this.payload = activity;
    }

    @Override
    @SuppressWarnings({
            "CollectionDeclaredAsConcreteClass",
            "CollectionAddedToSelf"
    })
    public final Bundle saveState() {
        switch (this.kind) {
            case 1:
                final Bundle bundle = new Bundle();
                // Copies the set into a list under classes_to_restore, keeping insertion order.
                bundle.putStringArrayList("classes_to_restore", new ArrayList<String>((LinkedHashSet<String>) this.payload));
                return bundle;
            default:
                // In the activity mode the returned Bundle is empty. Calling getClass() on l()'s
                // result throws NullPointerException if that result is null.
                final Bundle bundle2 = new Bundle();
                ((AppCompatActivity) this.payload).l().getClass();
                return bundle2;
        }
    }

    public StateSaver(final SavedStateRegistry registry) {
        this.kind = 1;
        this.payload = new LinkedHashSet();
        // kind and payload are assigned before registering, so the registry receives a fully
        // set-up provider.
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }
}
