package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

/**
 * Setter-style interface whose build() returns a ContentInfoCompat (androidx.core's ContentInfoCompat.BuilderCompat).
 */
public interface IntentBuilder {
	void setFlags(int flags);

	ContentInfoCompat build();

	void setExtras(Bundle extras);

	void setDataUri(Uri data);
}
