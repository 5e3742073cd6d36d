/*
 * Tells pooling-container listeners that views are being released. releaseViews walks the
 * descendants of a LinearLayout through a DescendantSequence and DescendantIterator linked to each
 * other. For each view it looks up the listener holder under listenerHolderTag, creating and
 * storing an empty one when absent, and calls onRelease on its listeners.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.customview.poolingcontainer.PoolingContainerListener;

import java.util.ArrayList;

public abstract class PoolingContainer {
  public static final int poolingContainerTag = IdResources.is_pooling_container_tag;
  public static final int listenerHolderTag = IdResources.pooling_container_listener_holder_tag;

  public static final void releaseViews(LinearLayout linearLayout) {
    DescendantIterator iterator = new DescendantIterator();
    DescendantSequence sequence = new DescendantSequence(linearLayout, iterator);
    sequence.iterator = iterator;
    iterator.source = sequence;
    // Walks every descendant view, creating its listener holder when missing.
    while (iterator.hasNext()) {
      View view = (View) iterator.next();
      int i = listenerHolderTag;
      PoolingContainerListenerHolder holder =
          (PoolingContainerListenerHolder) view.getTag(i);
      if (holder == null) {
        holder = new PoolingContainerListenerHolder();
        view.setTag(i, holder);
      }
      ArrayList arrayList = holder.listeners;
      // Listeners are notified from the end of the list to the start.
      for (int size = arrayList.size() - 1; -1 < size; size--) {
        ((PoolingContainerListener) arrayList.get(size)).onRelease();
      }
    }
  }
}
