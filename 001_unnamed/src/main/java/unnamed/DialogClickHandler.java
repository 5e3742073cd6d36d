/*
 * Handles a dialog button click by running one of several actions, chosen by the integer given at
 * construction. Each action casts the stored target to the type it expects. The id and target are
 * fixed for each handler, so every button needs its own instance. A target of the wrong type for
 * its id fails with a ClassCastException only when the button is clicked.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

public final class DialogClickHandler implements DialogInterface.OnClickListener
{
    public final Object target;
    public final int actionId;
    
    public DialogClickHandler(final int actionId, final Object target) {
        this.actionId = actionId;
        this.target = target;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final int actionId = this.actionId;
        final Object target = this.target;
        // The clicked button index is used only by action 3, and the other actions ignore it.
        switch (actionId) {
            // Runs the application's pending runnable once, then clears it, so a repeated click
            // finds null and does nothing.
            case 0: {
                final ForaApplication foraApplication = (ForaApplication)((DispatchRunnable)target).fourthArg;
                final Runnable pendingRunnable = foraApplication.pendingRunnable;
                if (pendingRunnable != null) {
                    pendingRunnable.run();
                    foraApplication.pendingRunnable = null;
                    break;
                }
                break;
            }
            // Dismisses the dialog first, then reports that nothing was selected by passing null.
            case 1: {
                dialogInterface.dismiss();
                ((NameEntryListener)target).onItemsSelected(null);
                break;
            }
            case 2: {
                ((MessageListener)target).logMessage(null);
                break;
            }
            case 3: {
                ((ViewHelper)target).onIndexSelected(which);
                break;
            }
            case 4: {
                dialogInterface.dismiss();
                ((EncodingPickListener)target).clearPending();
                break;
            }
            // Follows the task chain to its dictionary and dismisses the progress dialog. A
            // destroyed dictionary, or one with no progress dialog, leaves everything unchanged.
            case 5: {
                final UrlLinkHandler urlLinkHandler = (UrlLinkHandler)((DictionaryTask4)((RequestCallback)((ForaTask)target).payload).target).owner;
                final ForaDictionary dictionary = urlLinkHandler.dictionary;
                if (!dictionary.destroyed) {
                    final Dialog progressDialog = dictionary.progressDialog;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        break;
                    }
                    break;
                }
                break;
            }
            // Forwards the click to the held listener's cancel callback, passing no dialog.
            case 6: {
                ((ListenerHolder)target).listener.cancelListener.onCancel(null);
                break;
            }
            // Uses the same destroyed and null checks as action 5, but for the busy dialog reached
            // through a different owner chain.
            case 7: {
                final AppComponent displayTask = (AppComponent)((DictionaryTask4)((DialogTask)target).owner.target).owner;
                final ForaDictionary dictionary2 = displayTask.dictionary;
                if (!dictionary2.destroyed) {
                    final Dialog busyDialog = dictionary2.busyDialog;
                    if (busyDialog != null) {
                        busyDialog.dismiss();
                        break;
                    }
                    break;
                }
                break;
            }
            // Any id outside 0 to 7, including a negative one, ends up here and reports a null
            // selection.
            default: {
                ((SelectionListener)target).onSelected(null);
                break;
            }
        }
    }
}
