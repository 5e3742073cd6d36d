/*
 * Routes a dialog dismissal to one follow-up action chosen by kind, and each kind casts target to
 * the type it needs. Some kinds forward the event or call a listener, and kind 1 opens a
 * multi-choice dialog of example titles. Kinds 2, 4 and the default run a stored task, then clear
 * its field so a later dismissal does not run it again. Kind 6 has no case of its own, so it falls
 * to the default, which expects a DialogTask.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                DialogFragment baseDialogFragment = (DialogFragment) target;
                Dialog dialog = baseDialogFragment.getDialog();
                // getDialog can return null; in that case the dismissal is not passed on to the
                // fragment.
                if (dialog != null) {
                    baseDialogFragment.onDismiss(dialog);
                    return;
                }
                return;
            case 1:
                DictManActivity dictManActivity = (DictManActivity) target;
                // A finished activity does not open the chooser.
                if (dictManActivity.finished) {
                    return;
                }
                ExampleDictionary[] exampleDictionaryArr = DictManActivity.exampleDictionaries;
                // Takes the titles of the first three example dictionaries. exampleDictionaries
                // must hold at least three entries, or the loop throws
                // ArrayIndexOutOfBoundsException.
                String[] strArr = new String[3];
                for (int i = 0; i < 3; i++) {
                    strArr[i] = DictManActivity.exampleDictionaries[i].title;
                }
                MultiWrapper multiWrapper = new MultiWrapper(17, this);
                ForaApplication.showMultiChoiceDialog(dictManActivity, multiWrapper, "Import Examples", strArr, false);
                return;
            case 2:
                ForaApplication foraApplication2 = (ForaApplication) ((DispatchRunnable) target).fourthArg;
                Runnable runnable = foraApplication2.pendingRunnable;
                // Run first, then cleared, so the next dismissal finds null and does nothing.
                if (runnable != null) {
                    runnable.run();
                    foraApplication2.pendingRunnable = null;
                    return;
                }
                return;
            case 3:
                ActionListener actionListener = (ActionListener) target;
                // A null target is allowed and ignored.
                if (actionListener != null) {
                    actionListener.onDone();
                    return;
                }
                return;
            case 4:
                RequestCallback callback = (RequestCallback) ((ForaTask) target).payload;
                // The task is reached through a chain of casts starting at the ForaTask payload; a
                // target of any other shape throws ClassCastException.
                DeferredTask task = ((UrlLinkHandler) ((DictionaryTask4) callback.target).owner).dictionary.fuzzySearchTask;
                if (task != null) {
                    task.run();
                    ((UrlLinkHandler) ((DictionaryTask4) callback.target).owner).dictionary.fuzzySearchTask = null;
                    return;
                }
                return;
            case 5:
                ListenerHolder listenerHolder = (ListenerHolder) target;
                // onCancel is called with null, so the cancel listener must not rely on its
                // DialogInterface argument.
                listenerHolder.listener.cancelListener.onCancel(null);
                return;
            case 7:
                // The speaking dialog of the main screen was closed: stop speaking.
                ((ForaDictionary) target).cancelPendingSpeech();
                return;
            case 8:
                // The layout settings dialog was closed: apply the split ratio.
                ((ForaDictionary) target).layoutSuggestions();
                return;
            default:
                DialogTask dialogTask = (DialogTask) target;
                RequestCallback callback2 = dialogTask.owner;
                // Same run-then-clear pattern as kind 4, but wildcardSearchTask is reached through
                // AppComponent instead of UrlLinkHandler.
                DeferredTask task2 = ((AppComponent) ((DictionaryTask4) callback2.target).owner).dictionary.wildcardSearchTask;
                if (task2 != null) {
                    task2.run();
                    ((AppComponent) ((DictionaryTask4) callback2.target).owner).dictionary.wildcardSearchTask = null;
                    return;
                }
                return;
        }
    }
}
