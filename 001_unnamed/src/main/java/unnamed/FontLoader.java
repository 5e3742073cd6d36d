/*
 * Resolves a list of font requests to a Typeface synchronously and keeps successes in a 16-entry
 * cache under a key the caller supplies. getFontSync checks that cache, fetches the font families,
 * folds the fetch status and the per-font result codes into one result code, and builds a typeface
 * only when that code is 0. The static executor, lock and pending-request map are shared state
 * created once at class load.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import androidx.collection.SimpleArrayMap;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
  public static final BoundedCache fontCache;
  public static final Object lock;
  public static final ThreadPoolExecutor executor;
  public static final SimpleArrayMap pendingRequests;

  static {
    BoundedCache cache = new BoundedCache(16);
    fontCache = cache;
    PoolThreadFactory threadFactory = new PoolThreadFactory();
    LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
    TimeUnit unit = TimeUnit.MILLISECONDS;
    // Zero core threads and at most one worker, so queued tasks run one at a time; with core
    // timeout allowed, an idle pool keeps no thread after 10 seconds.
    ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 10000L, unit, queue, threadFactory);
    pool.allowCoreThreadTimeOut(true);
    executor = pool;
    lock = new Object();
    pendingRequests = new SimpleArrayMap(0);
  }

  /**
   * Joins each request's identifier with the style, entries separated by semicolons; identifiers
   * "a" and "b" with style 1 give "a-1;b-1".
   */
  public static String buildRequestId(int style, List requests) {
    StringBuilder builder = new StringBuilder();

    for(int index = 0; index < requests.size(); ++index) {
      builder.append(((FontRequest)requests.get(index)).getIdentifier());
      builder.append("-");
      builder.append(style);
      if (index < requests.size() - 1) {
        builder.append(";");
      }
    }

    return builder.toString();
  }

  public static TypefaceHolder getFontSync(String key, Context context, List requests, int style) {
    BoundedCache cache = fontCache;
    // Opened here and closed by the outer finally, so each early return below still ends this
    // trace section.
    HtmlEscaper.beginSection("getFontSync");

    try {
      Typeface cached = (Typeface)cache.get(key);
      if (cached != null) {
        return new TypefaceHolder(cached);
      }

      FontFetchResult fetchResult;
      try {
        fetchResult = FontFetcher.fetchFonts(context, requests);
      } catch (PackageManager.NameNotFoundException e) {
        // A NameNotFoundException during the fetch becomes result code -1, and nothing is cached.
        return new TypefaceHolder(-1);
      }

      List fontFamilies = (List)fetchResult.fontFamilies;
      int statusCode = fetchResult.statusCode;
      int resultCode;
      // Status 1 maps to -2 and any other nonzero status to -3; only status 0 goes on to inspect
      // the fonts.
      if (statusCode != 0) {
        if (statusCode == 1) {
          resultCode = -2;
        } else {
          resultCode = -3;
        }
      } else {
        FontInfo[] fonts = (FontInfo[])fontFamilies.get(0);
        if (fonts != null && fonts.length != 0) {
          // first non-zero font result decides; negative results map to -3
          resultCode = 0;
          // For font results 0, 2, -1 the loop stops at 2; for 0, -5 it gives -3.
          for (FontInfo font : fonts) {
            int fontResult = font.getResultCode();
            if (fontResult != 0) {
              resultCode = fontResult < 0 ? -3 : fontResult;
              break;
            }
          }
        } else {
          // A null or empty first family gives code 1, returned as a holder with no typeface.
          resultCode = 1;
        }
      }

      if (resultCode != 0) {
        return new TypefaceHolder(resultCode);
      }

      Typeface typeface;
      // Fallback across several families needs API 29 or higher; below that only the first family
      // is used, even when more were fetched.
      if (fontFamilies.size() > 1 && Build.VERSION.SDK_INT >= 29) {
        TypefaceFactory impl = TypefaceFactory.impl;
        HtmlEscaper.beginSection("TypefaceCompat.createFromFontInfoWithFallback");

        try {
          typeface = TypefaceFactory.impl.createFromFontInfoWithFallback(context, fontFamilies, style);
        } finally {
          Trace.endSection();
        }
      } else {
        FontInfo[] fonts = (FontInfo[])fontFamilies.get(0);
        TypefaceFactory impl = TypefaceFactory.impl;
        HtmlEscaper.beginSection("TypefaceCompat.createFromFontInfo");

        try {
          typeface = TypefaceFactory.impl.createFromFontInfo(context, fonts, style);
        } finally {
          Trace.endSection();
        }
      }

      // Only a non-null typeface is cached, so a failed build is retried on the next call and
      // reported now as -3.
      if (typeface != null) {
        cache.put(key, typeface);
        return new TypefaceHolder(typeface);
      }

      return new TypefaceHolder(-3);
    } finally {
      Trace.endSection();
    }
  }
}
