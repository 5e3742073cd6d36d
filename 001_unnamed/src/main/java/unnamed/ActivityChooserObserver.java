/*
 * Relays data-set events to the chooser's field a, with the behaviour picked by kind. For kind 0,
 * both onChanged and onInvalidated are forwarded, as notifyDataSetChanged and
 * notifyDataSetInvalidated. For any other kind, invalidation only reaches the superclass.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ActivityChooserView;

public final class ActivityChooserObserver extends DataSetObserver {
    public final ActivityChooserView chooser;
    /**
     * Fixed at construction; 0 is the only value that relays invalidation to chooser.a.
     */
    public final int kind;

    public ActivityChooserObserver(ActivityChooserView chooser, int kind) {
        super();
        this.kind = kind;
        this.chooser = chooser;
    }

    public void onChanged() {
        switch (this.kind) {
            case 0:
                super.onChanged();
                this.chooser.a.notifyDataSetChanged();
                return;
            default:
                super.onChanged();
                chooser.a.getClass();
                throw null;
        }
    }

    public void onInvalidated() {
        switch (this.kind) {
            case 0:
                super.onInvalidated();
                this.chooser.a.notifyDataSetInvalidated();
                return;
            default:
                super.onInvalidated();
                return;
        }
    }
}
