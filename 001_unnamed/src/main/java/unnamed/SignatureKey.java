/*
 * Reads the signing certificates of an installed package. Flag 64 is
 * PackageManager.GET_SIGNATURES, which fills PackageInfo.signatures; an unknown package name
 * throws NameNotFoundException.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class SignatureKey extends Constants {

    public final Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo;
        packageInfo = packageManager.getPackageInfo(str, 64);
        return packageInfo.signatures;
    }

    public SignatureKey(int i) {
        super(i);
    }
}
