/*
 * Lets a listener take content committed by an input method before the wrapped connection sees it;
 * the wrapped connection handles the call only when the listener returns false. Passing false to
 * the superclass makes the wrapper non-mutable, so its target cannot be replaced later.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

/**
 * An {@link InputConnectionWrapper} that offers committed content to a listener
 * before falling back to the default handling.
 */

public final class ContentInputConnection extends InputConnectionWrapper {
  public final t70 listener;

  public ContentInputConnection(InputConnection connection, t70 listener){
    super(connection, false);
    this.listener = listener;
  }

  @Override
  public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts){
    ForaDispatcher dispatcher = null;
    // InputContentInfo exists only from API 25, so below that level, or when no content arrives,
    // the listener receives a null dispatcher.
    if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25){
      dispatcher = new ForaDispatcher(15, new xu(inputContentInfo));
    }
    if (this.listener.d(dispatcher, flags, opts)){
      return true;
    }
    return super.commitContent(inputContentInfo, flags, opts);
  }
}
