package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

import java.util.Locale;

/**
 * One Runnable for several deferred actions. The type selects the action and fixes how first,
 * second, third and owner must be cast.
 */
public final class DispatchRunnable implements Runnable {
   public final int type;
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object owner;

   public DispatchRunnable(Object owner, Object first, Object second, Object third, int type) {
      this.type = type;
      this.owner = owner;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Builds the insets action. Any type other than 0 to 3 takes the insets branch in run().
    */
   public DispatchRunnable(View view, InsetsAnimationController controller, TaggedHolder holder, ValueAnimator animator) {
      this.type = 4;
      this.first = view;
      this.second = controller;
      this.third = holder;
      this.owner = animator;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0: {
         MenuState state = (MenuState)((MultiWrapper)this.owner).value;
         MenuItem menuItem = (MenuItem)this.second;
         MenuRow menuRow = (MenuRow)this.first;
         // menuRow may be null, and then no collapse happens. updating is true only while the
         // row's menu is collapsed.
         if(menuRow != null) {
            state.updating = true;
            menuRow.menu.setExpanded(false);
            state.updating = false;
         }

         if(menuItem.isEnabled() && menuItem.hasSubMenu()) {
            ((MenuBuilder)this.third).performItem(menuItem, null, 4);
         }
         return;
      }
      case 1: {
         ForaApplication app = (ForaApplication)this.owner;
         // The task is stored on the app before the dialog is built, so it is already set when the
         // dialog handlers are created.
         app.pendingRunnable = (Runnable)this.first;
         Activity activity = (Activity)this.second;
         // When the activity is gone, no dialog is shown. The pending task then runs at once and
         // is cleared.
         if (ForaApplication.isActivityAlive(activity)) {
            app.busyDialog = new BusyDialog(activity);
            app.busyDialog.setCancelable(false);
            app.busyDialog.setMessage((String)this.third);
            app.busyDialog.progressBar.setIndeterminate(true);
            app.busyDialog.setButton(-1, ForaApplication.negativeLabel, new DialogClickHandler(0, this));
            app.busyDialog.setOnDismissListener(new DismissHandler(2, this));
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
         ForaDictionary dictionary = (ForaDictionary)this.owner;
         ForaApplication app = dictionary.app;
         // Searches with no practical result limit. makeAllClickable defaults to yes when unset.
         app.dictionaryLoader.search(new ForaDispatcher(11, this), (String)this.second, true, Integer.MAX_VALUE, true,
            false,
            false,
            app.getSettings().getString("makeAllClickable", "yes").equals("yes"), 
            dictionary.overviewItems);
         return;
      }
      case 3: {
         ForaDictionary dictionary = (ForaDictionary)this.owner;
         // The handle returned by speak is kept on the dictionary as pendingSpeakAction.
         dictionary.pendingSpeakAction = dictionary.speech.speak(dictionary, (String)this.first, (Locale)this.second, 
            new ForaTask(14, this));
         return;
      }
      default:
         WindowInsetsHelper.dispatchInsets((View)this.first, (InsetsAnimationController)this.second, (TaggedHolder)this.third);
         ((ValueAnimator)this.owner).start();
      }
   }
}
