/*
 * Parcelable pairing an int id with a ConnectionResult and a ResultExtra. writeToParcel writes the
 * id as field 1 behind a four-byte field header and the two objects as fields 2 and 3, all inside
 * one header block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionResultParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionResultParcel> CREATOR = new CreatorFactory(18);
    public final ConnectionResult connectionResult;
    public final int resultId;
    public final ResultExtra extra;

    public ConnectionResultParcel(int resultId, ConnectionResult connectionResult, ResultExtra extra) {
        this.resultId = resultId;
        this.connectionResult = connectionResult;
        this.extra = extra;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginHeader = Preconditions.beginHeader(parcel, 20293);
        Preconditions.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(this.resultId);
        // The flags argument is passed on unchanged to each nested parcelable field.
        Preconditions.writeParcelableField(parcel, 2, this.connectionResult, flags);
        Preconditions.writeParcelableField(parcel, 3, this.extra, flags);
        Preconditions.finishHeader(parcel, beginHeader);
    }
}
