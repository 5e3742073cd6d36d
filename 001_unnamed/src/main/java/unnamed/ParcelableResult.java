/*
 * Parcelable result holding extras, module entries, a session id and a payload, written inside one
 * outer header as fields numbered 1 to 4.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableResult extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableResult> CREATOR = new CreatorFactory(28);

    public Bundle extras;
    public ModuleVersion[] entries;
    public int sessionId;
    public PayloadHolder payload;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = CommonUtils.beginHeader(dest, 20293);
        Bundle bundle = this.extras;
        // A null bundle is left out entirely rather than written as an empty field 1.
        if (bundle != null) {
            int bundleHeader = CommonUtils.beginHeader(dest, 1);
            dest.writeBundle(bundle);
            CommonUtils.finishHeader(dest, bundleHeader);
        }
        CommonUtils.writeTypedArray(dest, 2, this.entries, flags);
        int sessionId = this.sessionId;
        // Field 3 gets an explicit header of size 4, matching the single int written next.
        CommonUtils.writeIntHeader(dest, 3, 4);
        dest.writeInt(sessionId);
        CommonUtils.writeParcelable(dest, 4, this.payload, flags);
        // Closing the outer header last encloses all four fields inside it.
        CommonUtils.finishHeader(dest, header);
    }
}
