package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Setter-style interface whose build() returns a BuiltContent.
 */
public interface IntentBuilder {
	void setFlags(int flags);

	BuiltContent build();

	void setExtras(Bundle extras);

	void setDataUri(Uri data);
}
