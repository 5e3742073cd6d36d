/*
 * Carries a selected index and an active flag through a Parcel on top of the superclass state,
 * writing and reading them in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends BaseSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelCreator(4);

    public int selectedIndex;
    public boolean active;

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.selectedIndex);
        // The flag travels as an int, and any non-zero value reads back as true in the Parcel
        // constructor.
        dest.writeInt(this.active ? 1 : 0);
    }

    public SavedState(final Parcel in, final ClassLoader classLoader) {
        super(in, classLoader);
        this.selectedIndex = in.readInt();
        this.active = in.readInt() != 0;
    }

    public SavedState(final Parcelable superState) {
        super(superState);
    }
}
