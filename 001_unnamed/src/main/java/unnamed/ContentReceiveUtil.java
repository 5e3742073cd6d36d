/*
 * Passes a ContentHolder's ContentInfo to the Android View content-receiving API and wraps any
 * unconsumed remainder back into a holder.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ContentReceiveUtil
{
	public static String[] getMimeTypes(View widget)
	{
		String[] arrayOfString = widget.getReceiveContentMimeTypes();
		return arrayOfString;
	}

	public static ContentHolder receiveContent(View view, ContentHolder content)
	{
		// requireNonNull makes a holder without ContentInfo fail at once with a
		// NullPointerException.
		ContentInfo contentinfo = content.wrapper.getContentInfo();
		Objects.requireNonNull(contentinfo);
		ContentInfo contentInfo = view.performReceiveContent(contentinfo);
		ContentHolder result = null;
		// performReceiveContent returns what was not consumed: null means everything was taken,
		// and the same object means nothing was.
		if (contentInfo == null) result = null;
		else if (contentInfo == contentinfo) result = content;
		else
		{
			MultiWrapper mw = new MultiWrapper(contentInfo);
			ContentHolder ch = new ContentHolder(mw);
			result = ch;
		}
		return result;
	}
}
