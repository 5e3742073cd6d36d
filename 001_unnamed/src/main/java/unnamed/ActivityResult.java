/*
 * Parcelable holding a request code, a result code and an Intent. writeToParcel writes them as
 * fields 1 to 3 inside one header block, with the two ints placed behind explicit four-byte field
 * headers.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new CreatorFactory(15);
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // finishHeader takes the value beginHeader returns, so every field write must happen
        // between the two calls.
        int beginHeader = Preconditions.beginHeader(parcel, 20293);
        Preconditions.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(this.requestCode);
        Preconditions.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.resultCode);
        Preconditions.writeParcelableField(parcel, 3, this.data, flags);
        Preconditions.finishHeader(parcel, beginHeader);
    }
}
