/*
 * Saved state that adds one iconified flag to the base state; the flag is written after the base
 * fields and read back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchViewSavedState extends BaseSavedState {
	public static final Parcelable.Creator<SearchViewSavedState> CREATOR;
	public boolean isIconified;
	static {
		CREATOR = new unnamed.Creator(3);
	}
	public SearchViewSavedState(Parcel source, ClassLoader loader) {
		super(source, loader);
		// readValue returns a boxed Boolean, unboxed here; this read must stay paired with the
		// writeValue in writeToParcel.
		isIconified = ((boolean)source.readValue(null));
	}

	@Override
	public final String toString() {
		return "SearchView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " isIconified=" + isIconified + "}";
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeValue(Boolean.valueOf(isIconified));
	}
	/**
	 * isIconified keeps its default false here.
	 */
	public SearchViewSavedState(Parcelable base) {
		super(base);
	}
}
