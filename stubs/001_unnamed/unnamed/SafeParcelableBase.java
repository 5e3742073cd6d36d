// Stands in for Play services' AbstractSafeParcelable: a Parcelable written in the safe-parcel field format.
package unnamed;

import android.os.Parcelable;

public abstract class SafeParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
