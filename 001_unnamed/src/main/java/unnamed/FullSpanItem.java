/*
 * Parcelable record of a position, gap direction, unwanted-gap flag and per-span gap array;
 * writeToParcel writes them in that order, with the flag as 1 or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FullSpanItem implements Parcelable {
  public static final Parcelable.Creator<FullSpanItem> CREATOR = new CreatorFactory(12);
  public int gapDir;
  public int[] gapPerSpan;
  public boolean hasUnwantedGapAfter;
  public int position;

  @Override // android.os.Parcelable
  public final int describeContents() {
    return 0;
  }

  @Override
  public final String toString() {
    return "FullSpanItem{mPosition="
        + this.position
        + ", mGapDir="
        + this.gapDir
        + ", mHasUnwantedGapAfter="
        + this.hasUnwantedGapAfter
        + ", mGapPerSpan="
        + Arrays.toString(this.gapPerSpan)
        + '}';
  }

  @Override // android.os.Parcelable
  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(this.position);
    parcel.writeInt(this.gapDir);
    parcel.writeInt(this.hasUnwantedGapAfter ? 1 : 0);
    int[] iArr = this.gapPerSpan;
    // Null and empty arrays are both written as a lone 0, so they read back alike; otherwise the
    // count precedes writeIntArray, which adds its own length prefix.
    if (iArr == null || iArr.length <= 0) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(iArr.length);
      parcel.writeIntArray(this.gapPerSpan);
    }
  }
}
