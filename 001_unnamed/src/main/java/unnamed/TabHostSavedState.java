/*
 * Saved view state for a tab host that carries the current tab value on top of the parent state.
 * It is written to a Parcel and rendered as text for debugging.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class TabHostSavedState extends View.BaseSavedState {


    public String curTab;
    public static final Parcelable.Creator<TabHostSavedState> CREATOR = new CreatorFactory(7);

    public TabHostSavedState(Parcelable superState) {
        super(superState);
    }

    public TabHostSavedState(Parcel in) {
        super(in);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This is written after the parent state, so a reader must take the parent state first and
        // then this string.
        dest.writeString(this.curTab);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FragmentTabHost.SavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" curTab=");
        // Produces the identity hash in hex followed by the tab value and a closing brace.
        return MathUtils.concat(sb, this.curTab, "}");
    }
}
