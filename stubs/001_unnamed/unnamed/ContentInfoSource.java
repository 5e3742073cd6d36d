// Stands in for androidx.core's ContentInfoCompat.Compat: the content a ContentInfoCompat wraps.
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoSource {
    ClipData getClip();

    ContentInfo getContentInfo();

    int getFlags();

    int getSource();
}
