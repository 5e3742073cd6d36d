/*
 * An immutable key made of a package name, a fixed service package string and a flag. Equality and
 * hashing run over those values, and the package name serves as its text form.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;

public final class GmsPackageKey {

    public final String packageName;
    public final String gmsPackage = "com.google.android.gms";
    public final boolean flag;

    public GmsPackageKey(String packageName, boolean flag)
    {
        // A null or empty package name is rejected with an exception before any field is set.
        if (TextUtils.isEmpty(packageName)) {
            Log2.throwIllegalArgument("Given String is empty or null");
            throw null;
        }
        else {
            this.packageName = packageName;
            if (TextUtils.isEmpty("com.google.android.gms")) {
                Log2.throwIllegalArgument("Given String is empty or null");
                throw null;
            }
            else {
                this.flag = flag;
                return;
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else {
            if (! (o instanceof GmsPackageKey)) {
                return false;
            }
            else {
                o = (GmsPackageKey)o;
                // Two keys are equal when their package names and flags match; the fixed package
                // string is the same literal in every instance.
                return Preconditions.equal(packageName, ((GmsPackageKey)o).packageName) &&
                       Preconditions.equal(gmsPackage, ((GmsPackageKey)o).gmsPackage)   &&
                       Preconditions.equal(null, null) &&
                       flag == ((GmsPackageKey)o).flag;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same fields that equals compares, plus two fixed entries that add nothing to
        // telling keys apart.
        return Arrays.hashCode(new Object[]{packageName, gmsPackage, null, 4225, flag});
    }

    @Override
    public final String toString() {
        // The constructor sets packageName to a non-empty value, so this branch is not reached for
        // constructed keys.
        if (packageName == null) {
            Preconditions.fail(null);
            throw null;
        }

        return packageName;
    }
}
