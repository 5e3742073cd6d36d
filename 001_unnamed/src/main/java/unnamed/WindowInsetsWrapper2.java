/*
 * Hands its host and platform WindowInsets to WindowInsetsCompatImpl unchanged.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsWrapper2
extends WindowInsetsCompatImpl
{
	public WindowInsetsWrapper2(WindowInsetsCompat host, WindowInsets unwrapped)
	{
		super(host, unwrapped);
	}
}
