/*
 * Dispatches the results of launched activities for a FileManagerActivity and pads a view for
 * window insets. requestType picks the branch: 0 gathers one or many returned URIs and starts a
 * multi-file copy, 1 starts a folder copy from a single URI, and any other value exports the
 * activity's pending exportFile to the returned URI. Each branch acts only when the result code is
 * RESULT_OK and an Intent is present. It first posts a FileManagerTask with a status message to
 * the UI thread, then queues the real work on the activity's executor.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.miroro.fora.FileManagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class ActivityResultHandler implements ActivityResultCallback, OnApplyWindowInsetsListener {
   /**
    * Set once per launcher: 0 copies picked files, 1 copies a picked folder, and any other value
    * runs the export branch.
    */
   public final int requestType;
   public final FileManagerActivity activity;

   public ActivityResultHandler(FileManagerActivity activity, int requestType) {
      this.requestType = requestType;
      this.activity = activity;
   }

   @Override
   public void onActivityResult(Object result) {
      int requestType = this.requestType;
      FileManagerActivity activity = this.activity;
      // The cast assumes the launcher delivers an ActivityResult; any other object throws
      // ClassCastException.
      ActivityResult activityResult = (ActivityResult) result;
      switch (requestType) {
         case 0: {
            int unused = FileManagerActivity.initState;
            // -1 is RESULT_OK
            if (activityResult.getResultCode() == -1) {
               Intent data = activityResult.getData();
               if (data != null) {
                  ArrayList<Uri> uris = new ArrayList<>();
                  // A multi-select result carries its URIs in ClipData, so every item is
                  // collected; a single pick comes back through getData instead.
                  if (data.getClipData() != null) {
                     int itemCount = data.getClipData().getItemCount();
                     for (int i = 0; i < itemCount; i++) {
                        uris.add(data.getClipData().getItemAt(i).getUri());
                     }
                  } else {
                     uris.add(data.getData());
                  }

                  // The status task is posted before the copy is queued, so the message is
                  // requested before the background work starts.
                  activity.runOnUiThread(new FileManagerTask(activity, "Copying file(s)...", 0));
                  // CopyTask mode 4 receives the whole URI list, while the folder branch below
                  // uses mode 3 with a single URI.
                  activity.executor.execute(new CopyTask(4, activity, uris));
               }
            }
            return;
         }
         case 1: {
            int unused = FileManagerActivity.initState;
            if (activityResult.getResultCode() == -1) {
               Intent data = activityResult.getData();
               if (data != null) {
                  Uri uri = data.getData();
                  if (uri != null) {
                     activity.runOnUiThread(new FileManagerTask(activity, "Copying folder...", 0));
                     activity.executor.execute(new CopyTask(3, activity, uri));
                  }
               }
            }
            return;
         }
         default: {
            Executor executor = activity.executor;
            if (activityResult.getResultCode() == -1) {
               Intent data = activityResult.getData();
               if (data != null) {
                  Uri uri = data.getData();
                  File file = activity.exportFile;
                  // exportFile must be set on the activity before the export launcher runs; if it
                  // is null, or no URI came back, nothing happens.
                  if (file != null && uri != null) {
                     // exportIsFolder selects ExportTask mode 0 for a folder and mode 1 for a
                     // single file.
                     if (activity.exportIsFolder) {
                        activity.runOnUiThread(new FileManagerTask(activity, "Exporting folder...", 0));
                        executor.execute(new ExportTask(activity, file, uri, 0));
                     } else {
                        activity.runOnUiThread(new FileManagerTask(activity, "Exporting file...", 0));
                        executor.execute(new ExportTask(activity, file, uri, 1));
                     }
                  }
               }
            }
            return;
         }
      }
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      int unused = FileManagerActivity.initState;
      Insets bars = insets.getInsets(519);
      FileManagerActivity activity = this.activity;
      // Each side gets 24 dp plus the matching inset. If dp(24) is 48 and the top inset is 63,
      // the top padding is 111.
      view.setPadding(activity.dp(24) + bars.left, activity.dp(24) + bars.top, activity.dp(24) + bars.right, activity.dp(24) + bars.bottom);
      // The insets are returned as received rather than consumed.
      return insets;
   }
}
