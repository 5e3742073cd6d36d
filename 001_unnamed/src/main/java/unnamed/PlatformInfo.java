/*
 * Picks the running platform once, at class load, from system properties, and stores it in the
 * static current together with the major and minor parts of os.version. Code 5 is chosen when
 * os.name contains "iphone" and 4 when the vendor URL or specification vendor contains "android".
 * Then 3, 2 or 1 is chosen when os.name contains exactly one of linux, mac or windows; otherwise
 * the platform stays -1.
 */
package unnamed;

import com.ngcomputing.fora.kernel.FDLibrary;

import java.io.PrintStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.TreeMap;

public final class PlatformInfo {
  public static PlatformInfo current;
  public int majorVersion = 1;
  public int minorVersion = 0;
  public final int platform;

  static {
    current = new PlatformInfo(-1);
    String[] propertyNames = new String[]{"os.name", "java.vendor.url", "java.specification.vendor"};
    String[] values = new String[propertyNames.length];

    for(int index = 0; index < propertyNames.length; ++index) {
      String value = FileUtils.normalize(System.getProperty(propertyNames[index]));
      // A missing property becomes "Unknown", so the contains checks below never see null.
      if (value == null) {
        value = "Unknown";
      }

      values[index] = value;
    }

    boolean isWindows = values[0].contains("windows");
    boolean isMac = values[0].contains("mac");
    boolean isLinux = values[0].contains("linux");
    String vendorInfo = values[1] + "\n" + values[2];
    boolean isAndroid = vendorInfo.contains("android");
    if (values[0].contains("iphone")) {
      current = new PlatformInfo(5);
    } else if (isAndroid) {
      current = new PlatformInfo(4);
    } else if (!isWindows && !isMac && isLinux) {
      current = new PlatformInfo(3);
    } else if (!isWindows && isMac && !isLinux) {
      current = new PlatformInfo(2);
    } else if (isWindows && !isMac && !isLinux) {
      current = new PlatformInfo(1);
    }

    String version = System.getProperty("os.version", (String)null);
    if (version != null) {
      try {
        String[] parts = version.split("\\.");
        PlatformInfo info = current;
        // "10.0.1" gives 10 and 0; a one-part string such as "6" throws on parts[1], so
        // majorVersion keeps 6 and minorVersion stays 0.
        info.majorVersion = Integer.parseInt(parts[0]);
        info.minorVersion = Integer.parseInt(parts[1]);
        Float.parseFloat(info.majorVersion + "." + info.minorVersion);
      } catch (Exception e) {
        String message = "Failed to parse os.version system property: " + version;
        Object[] messageArgs = new Object[]{message};
        TreeMap entries = FDLibrary.entries;
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // The error line starts with the first 19 characters of the current time's string form,
        // followed by ": ".
        String prefix = calendar.getTime().toString().substring(0, 19);
        PrintStream err = System.err;
        prefix = prefix.concat(": ");
        Object firstArg = messageArgs[0];
        if (firstArg instanceof Throwable) {
          FDLibrary.logError((Throwable)firstArg, true);
        }

        err.println(prefix + firstArg);
      }
    }

  }

  public PlatformInfo(int platform) {
    this.platform = platform;
  }
}
