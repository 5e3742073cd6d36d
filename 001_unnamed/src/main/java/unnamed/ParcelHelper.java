/*
 * Reads an optional Bundle that was written behind an int presence flag.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelHelper {
    public static final int NULL_FLAG;

    static {
        NULL_FLAG = 0;
        ParcelHelper.class.getClassLoader();
    }

    public static Parcelable readBundle(Parcel parcel) {
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        // A flag of 0 means null and nothing more is read; any other value lets Bundle.CREATOR
        // read the bundle.
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }
}
