/*
 * Binder proxy for the client side. Each call is marshalled into a request Parcel, sent with
 * transactAndRead under a fixed transaction code, and the reply's int or Bundle is read before the
 * reply parcel is recycled. Every method writes its arguments in a fixed order that the remote
 * side must read the same way, so reordering, adding or dropping any write changes what the call
 * means.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BillingServiceProxy extends RemoteProxyBase implements BillingInterface {

    public BillingServiceProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }

    /**
     * Sends i, two strings and the bundle under code 10, and returns the single int in the reply.
     * The bundle must be non-null, because writeToParcel is called on it directly.
     */
    public final int queryCode(int i, String str, String str2, Bundle bundle) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeInt(i);
        obtainRequestParcel.writeString(str);
        obtainRequestParcel.writeString(str2);
        // The 1 written before each Bundle marks a present Parcelable, following the AIDL layout.
        // The bundle's own contents follow it.
        obtainRequestParcel.writeInt(1);
        bundle.writeToParcel(obtainRequestParcel, 0);
        Parcel transactAndRead = transactAndRead(obtainRequestParcel, 10);
        int readInt = transactAndRead.readInt();
        transactAndRead.recycle();
        return readInt;
    }

    public final Bundle queryBundleWithExtras(String str, String str2, Bundle bundle) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // Unlike the methods that take an int parameter, this one writes the constant 9 first. The
        // reply's Bundle is read with ParcelHelper.readBundle.
        obtainRequestParcel.writeInt(9);
        obtainRequestParcel.writeString(str);
        obtainRequestParcel.writeString(str2);
        obtainRequestParcel.writeInt(1);
        bundle.writeToParcel(obtainRequestParcel, 0);
        Parcel transactAndRead = transactAndRead(obtainRequestParcel, 902);
        Bundle bundle2 = (Bundle) ParcelHelper.readBundle(transactAndRead);
        transactAndRead.recycle();
        return bundle2;
    }

    public final Bundle queryBundleByStrings(String str, String str2, String str3) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeInt(3);
        obtainRequestParcel.writeString(str);
        obtainRequestParcel.writeString(str2);
        obtainRequestParcel.writeString(str3);
        // A null string fills a fourth string slot, so the remote side reads four strings here.
        obtainRequestParcel.writeString((String) null);
        Parcel transactAndRead = transactAndRead(obtainRequestParcel, 3);
        Bundle bundle = (Bundle) ParcelHelper.readBundle(transactAndRead);
        transactAndRead.recycle();
        return bundle;
    }

    public final Bundle queryBundleWithTypeAndExtras(int i, String str, String str2, String str3, Bundle bundle) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeInt(i);
        obtainRequestParcel.writeString(str);
        obtainRequestParcel.writeString(str2);
        obtainRequestParcel.writeString(str3);
        obtainRequestParcel.writeString((String) null);
        obtainRequestParcel.writeInt(1);
        bundle.writeToParcel(obtainRequestParcel, 0);
        Parcel transactAndRead = transactAndRead(obtainRequestParcel, 8);
        Bundle bundle2 = (Bundle) ParcelHelper.readBundle(transactAndRead);
        transactAndRead.recycle();
        return bundle2;
    }

    /**
     * The middle string is always "inapp", with str before it and str2 after it. No Bundle is
     * written.
     */
    public final Bundle queryBundleInApp(String str, String str2) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeInt(3);
        obtainRequestParcel.writeString(str);
        obtainRequestParcel.writeString("inapp");
        obtainRequestParcel.writeString(str2);
        Parcel transactAndRead = transactAndRead(obtainRequestParcel, 4);
        Bundle bundle = (Bundle) ParcelHelper.readBundle(transactAndRead);
        transactAndRead.recycle();
        return bundle;
    }

    public final Bundle queryBundleWithCodeAndExtras(int i, String str, String str2, Bundle bundle) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeInt(i);
        obtainRequestParcel.writeString(str);
        // Same "inapp" layout as queryBundleInApp, but the leading int comes from the caller and a
        // non-null extras bundle is appended.
        obtainRequestParcel.writeString("inapp");
        obtainRequestParcel.writeString(str2);
        obtainRequestParcel.writeInt(1);
        bundle.writeToParcel(obtainRequestParcel, 0);
        Parcel transactAndRead = transactAndRead(obtainRequestParcel, 11);
        Bundle bundle2 = (Bundle) ParcelHelper.readBundle(transactAndRead);
        transactAndRead.recycle();
        return bundle2;
    }

    public final Bundle queryBundleWithTwoExtras(int i, String str, String str2, Bundle bundle, Bundle bundle2) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeInt(i);
        obtainRequestParcel.writeString(str);
        obtainRequestParcel.writeString(str2);
        obtainRequestParcel.writeInt(1);
        bundle.writeToParcel(obtainRequestParcel, 0);
        // Two bundles are written back to back, each with its own presence marker. Both must be
        // non-null.
        obtainRequestParcel.writeInt(1);
        bundle2.writeToParcel(obtainRequestParcel, 0);
        Parcel transactAndRead = transactAndRead(obtainRequestParcel, 901);
        Bundle bundle3 = (Bundle) ParcelHelper.readBundle(transactAndRead);
        transactAndRead.recycle();
        return bundle3;
    }
}
