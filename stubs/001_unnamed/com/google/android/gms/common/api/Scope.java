// Stands in for Play services' Scope: an OAuth scope URI, written as a safe parcel (1: version, 2: URI).
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AtomicHelper;
import unnamed.SafeParcelCreator;

public final class Scope implements Parcelable {
    public static final Parcelable.Creator<Scope> CREATOR = new Parcelable.Creator<Scope>() {
        @Override
        public Scope createFromParcel(Parcel parcel) {
            int end = SafeParcelCreator.validateObjectHeader(parcel);
            int version = 0;
            String uri = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int size = SafeParcelCreator.readSize(parcel, header);
                int next = parcel.dataPosition() + size;
                if ((header & 0xFFFF) == 1) {
                    version = parcel.readInt();
                } else if ((header & 0xFFFF) == 2) {
                    uri = parcel.readString();
                }
                parcel.setDataPosition(next);
            }
            parcel.setDataPosition(end);
            return new Scope(version, uri);
        }

        @Override
        public Scope[] newArray(int size) {
            return new Scope[size];
        }
    };

    public final int versionCode;
    /**
     * Callers read the URI from this public field; Play services' Scope exposes it through its
     * getScopeUri() method, which this stub lacks.
     */
    public final String scopeUri;

    public Scope(int versionCode, String scopeUri) {
        if (scopeUri == null || scopeUri.trim().isEmpty()) {
            throw new IllegalArgumentException("scopeUri must not be null or empty");
        }
        this.versionCode = versionCode;
        this.scopeUri = scopeUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = AtomicHelper.beginObjectHeader(parcel, 20293);
        AtomicHelper.writeHeader(parcel, 1, 4);
        parcel.writeInt(versionCode);
        int uri = AtomicHelper.beginObjectHeader(parcel, 2);
        parcel.writeString(scopeUri);
        AtomicHelper.finishObjectHeader(parcel, uri);
        AtomicHelper.finishObjectHeader(parcel, start);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && scopeUri.equals(((Scope) o).scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
