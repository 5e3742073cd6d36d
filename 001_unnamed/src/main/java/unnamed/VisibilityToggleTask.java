/*
 * Runnable that hides the progress bar with GONE when mode is 0 and shows it with VISIBLE for any
 * other mode; since it changes a view, it must run on the UI thread.
 */
package unnamed;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

public final class VisibilityToggleTask implements Runnable {
  public final ContentLoadingProgressBar progressBar;
  public final int mode;

  public VisibilityToggleTask(ContentLoadingProgressBar progressBar, int mode) {
    this.mode = mode;
    this.progressBar = progressBar;
  }

  @Override public final void run() {
    int mode = this.mode;
    View bar = progressBar;
    switch (mode) {
      case 0:
        bar.setVisibility(View.GONE);
        return;
      default:
        System.currentTimeMillis();
        bar.setVisibility(View.VISIBLE);
    }
  }
}
