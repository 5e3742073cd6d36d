/*
 * Loading this class installs a new instance, with field b set to 0, as the JVM-wide default
 * Authenticator.
 */
package unnamed;

import java.net.Authenticator;

public final class DefaultAuthenticatorInstaller {
  public static final ThreadLocal threadLocal = new ThreadLocal();

  static {
    org.jsoup.helper.a authenticator = new org.jsoup.helper.a();
    authenticator.b = 0;
    Authenticator.setDefault(authenticator);
  }
}
