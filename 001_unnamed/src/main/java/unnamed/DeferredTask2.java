package unnamed;

import com.miroro.fora.ForaApplication;

/**
 * Kind 0 removes id from pendingIds and signals the change. Any other kind wraps itself in
 * ForaTask and posts to main.
 */
public final class DeferredTask2 implements Runnable {
   public final int kind;
   public final ForaApplication app;
   public final long id;

   public DeferredTask2(ForaApplication app, long id, int kind) {
      this.kind = kind;
      this.app = app;
      this.id = id;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      ForaApplication app = this.app;
      switch (kind) {
         case 0:
            app.recentLookups.remove(Long.valueOf(this.id));
            ForaApplication.updateBusyIndicator(app);
            return;
         default:
            app.postToMain(new ForaTask(2, this));
            return;
      }
   }
}
