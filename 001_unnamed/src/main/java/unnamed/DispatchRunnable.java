/*
 * Bundles deferred UI work into one Runnable whose type picks a branch in run(). The branches
 * close a menu and open a submenu item, show a blocking progress dialog for a pending job, start
 * an overview search, speak text, update or close that dialog, and apply window insets before
 * starting an animator. Types 1, 5 and 6 share ForaApplication's busyDialog and pendingRunnable: 1
 * creates the dialog and stores the job, 5 updates it, and 6 clears both and dismisses the dialog.
 * Every typed branch except the insets one reads fourthArg as its owner object.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.WindowInsetsAnimationCompat;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

import java.util.Locale;

/**
 * One Runnable for several deferred actions. The type selects the action and fixes how firstArg,
 * secondArg, thirdArg and fourthArg must be cast.
 */
public final class DispatchRunnable implements Runnable {
   public final int type;
   public final Object firstArg;
   public final Object secondArg;
   public final Object thirdArg;
   public final Object fourthArg;

   /**
    * The owner goes into fourthArg, not firstArg, so callers must put each argument in the slot
    * the chosen branch casts.
    */
   public DispatchRunnable(Object owner, Object first, Object second, Object third, int type) {
      this.type = type;
      this.fourthArg = owner;
      this.firstArg = first;
      this.secondArg = second;
      this.thirdArg = third;
   }

   /**
    * Builds the insets action. Any type other than 0 to 3, 5 and 6 takes the insets branch in run().
    */
   public DispatchRunnable(View view, WindowInsetsAnimationCompat controller, TaggedHolder holder, ValueAnimator animator) {
      this.type = 4;
      this.firstArg = view;
      this.secondArg = controller;
      this.thirdArg = holder;
      this.fourthArg = animator;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0: {
         CascadingPopup state = (CascadingPopup)((MultiWrapper)this.fourthArg).value;
         MenuItem menuItem = (MenuItem)this.secondArg;
         ShownMenu menuRow = (ShownMenu)this.firstArg;
         // updating is raised only while the open row's menu closes, and it is lowered again
         // before the item runs.
         if(menuRow != null) {
            state.updating = true;
            menuRow.menu.close(false);
            state.updating = false;
         }

         // Only an item that is enabled and has a submenu is performed.
         if(menuItem.isEnabled() && menuItem.hasSubMenu()) {
            ((MenuBuilder)this.thirdArg).performItemAction(menuItem, null, 4);
         }
         return;
      }
      case 1: {
         ForaApplication app = (ForaApplication)this.fourthArg;
         // The job is stored before the activity check. If the activity is gone, the job runs at
         // once on this thread and is then cleared.
         app.pendingRunnable = (Runnable)this.firstArg;
         Activity activity = (Activity)this.secondArg;
         if (ForaApplication.isActivityAlive(activity)) {
            app.busyDialog = new ProgressAlertDialog(activity);
            app.busyDialog.setCancelable(false);
            app.busyDialog.setMessage((String)this.thirdArg);
            app.busyDialog.progressBar.setIndeterminate(true);
            // -1 is DialogInterface.BUTTON_POSITIVE, shown with the cancel label.
            // setCancelable(false) above blocks dismissal by back press or an outside touch.
            app.busyDialog.setButton(-1, ForaApplication.CANCEL_TEXT, new DialogClickHandler(0, this));
            app.busyDialog.setOnDismissListener(new DismissListener(2, this));
            app.busyDialog.setOnCancelListener(
               new DialogCancelListener(1, this));
            app.busyDialog.show();
         } else {
            Runnable pending = app.pendingRunnable;
            if (pending != null) {
               pending.run();
               app.pendingRunnable = null;
            }
         }
         return;
      }
      case 2: {
         ForaDictionary dictionary = (ForaDictionary)this.fourthArg;
         ForaApplication app = dictionary.app;
         // Searches secondArg with no practical result limit. makeAllClickable defaults to "yes",
         // and results go to a ForaDispatcher of type 11.
         app.dictionaryLoader.search(new ForaDispatcher(11, this), (String)this.secondArg, true, Integer.MAX_VALUE, true,
            false,
            false,
            app.getSettings().getString("makeAllClickable", "yes").equals("yes"), 
            dictionary.overviewItems);
         return;
      }
      case 3: {
         ForaDictionary dictionary = (ForaDictionary)this.fourthArg;
         // The handle returned by speak is kept on the dictionary as its pending speak action.
         dictionary.pendingSpeakAction = dictionary.speech.speak(dictionary, (String)this.firstArg, (Locale)this.secondArg, 
            new ForaTask(14, this));
         return;
      }
      case 5: {
         // Updates the busy dialog of showProgress: message, and percent or -1 for indeterminate.
         ForaApplication app = (ForaApplication)this.fourthArg;
         ProgressAlertDialog dialog = app.busyDialog;
         if (dialog != null && dialog.isShowing()) {
            int percent = ((Integer)this.secondArg).intValue();
            if (this.firstArg != null) {
               dialog.setMessage((String)this.firstArg);
            }
            // secondArg 40 sets maximum 100 and progress 40. A negative value switches to
            // indeterminate and leaves progress as it was. A null firstArg keeps the current
            // message.
            dialog.progressBar.setIndeterminate(percent < 0);
            if (percent >= 0) {
               dialog.progressBar.setMax(100);
               dialog.progressBar.setProgress(percent);
            }
         }
         return;
      }
      case 6: {
         // Closes the busy dialog after its job ended; the cancel action is dropped first so the
         // dismissal does not run it.
         ForaApplication app = (ForaApplication)this.fourthArg;
         ProgressAlertDialog dialog = app.busyDialog;
         app.pendingRunnable = null;
         app.busyDialog = null;
         if (dialog != null) {
            // Any exception from dismiss is ignored; the fields are already cleared either way.
            try {
               dialog.dismiss();
            } catch (Exception e) {
            }
         }
         return;
      }
      default:
         // The insets are dispatched before the animator starts.
         WindowInsetsHelper.dispatchInsets((View)this.firstArg, (WindowInsetsAnimationCompat)this.secondArg, (TaggedHolder)this.thirdArg);
         ((ValueAnimator)this.fourthArg).start();
      }
   }
}
