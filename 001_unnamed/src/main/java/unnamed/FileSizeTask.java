/*
 * Measures a file's size when run, builds a label, and posts it to the main thread as a
 * MessageTask. Kind 0 sends message code 1, and every other kind sends code 4.
 */
package unnamed;

import com.miroro.fora.DictManActivity;

import java.io.File;
import java.text.DecimalFormat;

public final class FileSizeTask implements Runnable {
  public final int kind;
  public final DictManActivity activity;
  public final File file;
  public final long size;

  public FileSizeTask(DictManActivity activity, File file, long size, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.file = file;
    this.size = size;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    DictManActivity content = this.activity;
    String size = "Unknown MB";
    File file = this.file;
    switch (kind) {
      case 0: {
        // A result of -1 from sizeOf marks a failed read, and the label is then "Unknown MB".
        long bytes = FileUtils.sizeOf(file);
        String label = bytes != -1L
            ? Preconditions.formatSize(bytes) + " (" + new DecimalFormat("#.## GB").format(bytes / 1.073741824E9D) + ")" : size;
        content.app.postToMain(new MessageTask(1, this, label));
        return;
      }
      default: {
        long bytes = FileUtils.sizeOf(file);
        String label = bytes != -1L
            ? Preconditions.formatSize(bytes) + " (" + new DecimalFormat("#.## GB").format(bytes / 1.073741824E9D) + ")" : size;
        content.app.postToMain(new MessageTask(4, this, label));
        return;
      }
    }
  }
}
