/*
 * Turns horizontal flings on the dictionary screen into swipe actions. The distance and speed
 * limits are scaled to the screen density.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.miroro.fora.ForaDictionary;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
   public final ForaDictionary dictionary;

   public SwipeGestureListener(ForaDictionary dictionary) {
      this.dictionary = dictionary;
   }

   @Override
   public final boolean onDown(MotionEvent event) {
      return true;
   }

   @Override
   public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
      ForaDictionary dictionary = this.dictionary;
      DisplayMetrics metrics = dictionary.getResources().getDisplayMetrics();
      int velocityThreshold = metrics.densityDpi;
      // Base values of 120, 250 and 200 are scaled by densityDpi/160. Multiplying first keeps
      // integer division from losing precision. At 320 dpi this gives 240, 500 and 400.
      int minDistance = velocityThreshold * 120;
      int maxOffPath = velocityThreshold * 250;
      velocityThreshold *= 200;
      minDistance /= 160;
      maxOffPath /= 160;
      velocityThreshold /= 160;
      // A fling that drifts vertically by more than maxOffPath is rejected before any direction
      // check.
      if (Math.abs(start.getY() - end.getY()) > (float)maxOffPath) {
         return false;
      } else if (start.getX() - end.getX() > (float)minDistance && Math.abs(velocityX) > (float)velocityThreshold) {
         try {
            dictionary.handleSwipe(2);
         } catch (Exception ignored) {
         }

         return true;
      } else if (end.getX() - start.getX() > (float)minDistance && Math.abs(velocityX) > (float)velocityThreshold) {
         try {
            dictionary.handleSwipe(1);
         } catch (Exception ignored) {
         }

         return true;
      } else {
         return false;
      }
   }
}
