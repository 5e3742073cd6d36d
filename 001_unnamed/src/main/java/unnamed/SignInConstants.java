/*
 * Holds a shared default SignInOptionsKey built with 0; the static block creates profile and email
 * Scope objects without keeping them.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public abstract class SignInConstants
{
    public static final SignInOptionsKey DEFAULT_OPTIONS = new SignInOptionsKey(0);

    static
    {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
