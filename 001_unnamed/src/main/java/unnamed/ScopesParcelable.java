/*
 * Parcelable carrying a scopes version code, a status code, feature flags and an array of Scope
 * objects, written in the field-tagged safe-parcel layout. writeToParcel opens an object header
 * and writes fields 1–3 as ints, each after its own header with its field number. It writes the
 * Scope array as field 4, then closes the header at the recorded offset. CREATOR is the
 * SafeParcelCreator selected by code 22.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopesParcelable extends SafeParcelableBase {
	public static final Parcelable.Creator<ScopesParcelable> CREATOR = new SafeParcelCreator(22);

	public final int scopesVersionCode;
	public final int statusCode;
	public final int featureFlags;
	public final Scope[] scopes;

	public ScopesParcelable(final int scopesVersionCode, final int statusCode, final int featureFlags, final Scope[] scopes) {
		this.scopesVersionCode = scopesVersionCode;
		this.statusCode = statusCode;
		this.featureFlags = featureFlags;
		this.scopes = scopes;
	}

	@Override
	public final void writeToParcel(final Parcel parcel, final int i) {
		final int offset = AtomicHelper.beginObjectHeader(parcel, 20293);
		AtomicHelper.writeHeader(parcel, 1, 4);
		parcel.writeInt(this.scopesVersionCode);
		AtomicHelper.writeHeader(parcel, 2, 4);
		parcel.writeInt(this.statusCode);
		AtomicHelper.writeHeader(parcel, 3, 4);
		parcel.writeInt(this.featureFlags);
		AtomicHelper.writeTypedArray(parcel, 4, this.scopes, i);
		AtomicHelper.finishObjectHeader(parcel, offset);
	}
}
