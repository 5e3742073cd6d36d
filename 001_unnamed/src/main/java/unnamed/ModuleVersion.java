/*
 * Parcelable value describing a named module's version and whether it is fully rolled out. The
 * effective version prefers versionLong and falls back to versionCode when versionLong is -1.
 * equals, hashCode, toString and the parcel all use that effective version, not the raw fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ModuleVersion extends SafeParcelBase {
  public static final Parcelable.Creator<ModuleVersion> CREATOR = new CreatorFactory(25);
  public final boolean fullyRolledOut;
  public final String name;
  public final int versionCode;
  public final long versionLong;

  public ModuleVersion(String name, int versionCode, long versionLong, boolean fullyRolledOut) {
    this.name = name;
    this.versionCode = versionCode;
    this.versionLong = versionLong;
    this.fullyRolledOut = fullyRolledOut;
  }

  /**
   * versionCode 7 with versionLong -1 gives 7; with versionLong 12 it gives 12.
   */
  public final long getVersion() {
    long version = versionLong;
    if (version == -1L) {
      version = (long)versionCode;
    }

    return version;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof ModuleVersion)) {
      return false;
    } else {
      ModuleVersion version = (ModuleVersion)obj;
      // Instances with different raw fields can be equal: code 7 with long -1 matches code 0 with
      // long 7 when name and rollout flag agree.
      return PlatformCompat.equal(name, version.name) && getVersion() == version.getVersion() && fullyRolledOut == version.fullyRolledOut;
    }
  }

  @Override
  public final int hashCode() {
    Long version = getVersion();
    Boolean fullyRolledOut = this.fullyRolledOut;
    return Arrays.hashCode(new Object[]{name, version, fullyRolledOut});
  }

  @Override
  public final String toString() {
    TaggedHolder helper = new TaggedHolder(this);
    helper.addKeyValue(name, "name");
    helper.addKeyValue(getVersion(), "version");
    helper.addKeyValue(fullyRolledOut, "is_fully_rolled_out");
    return helper.toString();
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The value returned here goes to finishObjectHeader at the end, so these two calls must
    // bracket every field write.
    int start = PlatformCompat.beginObjectHeader(dest, 20293);
    PlatformCompat.writeString(dest, 1, name);
    PlatformCompat.writeHeader(dest, 2, 4);
    dest.writeInt(versionCode);
    long version = getVersion();
    PlatformCompat.writeHeader(dest, 3, 8);
    // Field 3 holds the effective version, so a versionLong of -1 is written as versionCode.
    dest.writeLong(version);
    PlatformCompat.writeHeader(dest, 4, 4);
    dest.writeInt(fullyRolledOut ? 1 : 0);
    PlatformCompat.finishObjectHeader(dest, start);
  }
}
