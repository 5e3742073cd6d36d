/*
 * Holds a version number and a list as a parcelable, written inside an object header with field 1
 * as the int version and field 2 as the list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelableList extends AbstractSafeParcelable {

    public final int version;

    public List items;

    public ParcelableList(int version, List items) {
        super();

        this.version = version;
        this.items = items;
    }

    public static final Parcelable.Creator<ParcelableList> CREATOR = new CreatorFactory(14);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be passed to finishObjectHeader once every field has
        // been written, which closes the object.
        int headerPos = AnimatorListenerBase.beginObjectHeader(parcel, 20293);
        AnimatorListenerBase.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        AnimatorListenerBase.writeList(parcel, 2, items);
        AnimatorListenerBase.finishObjectHeader(parcel, headerPos);
    }
}
