// Stands in for appcompat's AbsActionBarView as the shrunk code names it (h): the bar's view (a), whose visibility its fade listener sets.
package androidx.appcompat.widget;

import android.view.View;

public final class h {
    public final View a;

    public h(View view) {
        this.a = view;
    }
}
