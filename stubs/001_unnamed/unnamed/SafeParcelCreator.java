// Stands in for Play services' safe-parcel creators, which R8 merged into one kind-switched class; kind 22 reads the sign-in button config (ScopesParcelable).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class SafeParcelCreator implements Parcelable.Creator {
    public final int kind;

    public SafeParcelCreator(int kind) {
        this.kind = kind;
    }

    /** The size of the field whose header was just read; a long size follows in the next int. */
    public static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    /** Reads the object header; returns the end position of the object. */
    public static int validateObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        int end = start + size;
        if ((header & 0xFFFF) != 20293 || end < start || end > parcel.dataSize()) {
            throw new IllegalArgumentException("Not a safe parcel at position " + start);
        }
        return end;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind != 22) {
            throw new IllegalStateException("No safe-parcel reader for kind " + kind);
        }
        int end = validateObjectHeader(parcel);
        int version = 0;
        int buttonSize = 0;
        int colorScheme = 0;
        Scope[] scopes = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int size = readSize(parcel, header);
            int next = parcel.dataPosition() + size;
            switch (header & 0xFFFF) {
                case 1: version = parcel.readInt(); break;
                case 2: buttonSize = parcel.readInt(); break;
                case 3: colorScheme = parcel.readInt(); break;
                case 4: scopes = parcel.createTypedArray(Scope.CREATOR); break;
                default: break;
            }
            parcel.setDataPosition(next);
        }
        parcel.setDataPosition(end);
        return new ScopesParcelable(version, buttonSize, colorScheme, scopes);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind != 22) {
            throw new IllegalStateException("No safe-parcel reader for kind " + kind);
        }
        return new ScopesParcelable[size];
    }
}
