/*
 * A Runnable that opens or closes the wildcard busy dialog on a ForaDictionary activity, depending
 * on kind. Kind 0 inflates a layout with a progress bar, builds a cancelable dialog with a Stop
 * button and shows it. Any other kind dismisses the dialog and clears the three related activity
 * fields. Neither kind does anything once the activity is marked destroyed.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;

import com.miroro.fora.ForaDictionary;

public final class DialogTask implements Runnable {
    public final int kind;
    public final RequestCallback owner;

    public DialogTask(RequestCallback task, int kind) {
        super();
        this.kind = kind;
        this.owner = task;
    }

    @Override
    public void run() {
        DictionaryTask4 task;
        int kind = this.kind;
        RequestCallback callback = this.owner;
        switch(kind) {
            case 0: {
                task = ((DictionaryTask4)callback.target);
                // Showing a dialog for an activity that has already been destroyed would fail, so
                // the task stops here.
                if(((AppComponent)task.owner).dictionary.destroyed) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(((ForaDictionary)((AppComponent)task.owner).dictionary));
                View view = ((AppComponent)task.owner).dictionary.getLayoutInflater().inflate(LayoutResources.regex, null);
                ((AppComponent)task.owner).dictionary.wildcardProgress = (ProgressBar)view.findViewById(ViewIds.regexProgressBar);
                builder.setView(view);
                ((AppComponent)task.owner).dictionary.busyDialog = builder.create();
                ((AppComponent)task.owner).dictionary.busyDialog.setOnDismissListener(new DismissListener(6, this));
                ((AppComponent)task.owner).dictionary.busyDialog.setButton(-1, "Stop", new DialogClickHandler(7, this));
                ((AppComponent)task.owner).dictionary.busyDialog.setCancelable(true);
                ForaDictionary dictionary = ((AppComponent)task.owner).dictionary;
                // Ties the dialog to the activity that owns it.
                dictionary.busyDialog.setOwnerActivity(dictionary);
                ((AppComponent)task.owner).dictionary.busyDialog.show();
                return;
            }
            default: {
                task = ((DictionaryTask4)callback.target);
                if(((AppComponent)task.owner).dictionary.destroyed) {
                    return;
                }

                ForaDictionary dictionary = ((AppComponent)task.owner).dictionary;
                Dialog dialog = dictionary.busyDialog;
                // The dialog may never have been created, so it is dismissed only if it exists.
                if(dialog != null) {
                    dialog.dismiss();
                }

                ((AppComponent)task.owner).dictionary.wildcardSearchTask = null;
                ((AppComponent)task.owner).dictionary.busyDialog = null;
                ((AppComponent)task.owner).dictionary.wildcardProgress = null;
            }
        }
    }
}
