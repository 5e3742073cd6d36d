/*
 * Abstract callback whose subclasses implement onAttached, receiving a RecyclerView.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerAttachCallback {
  public abstract void onAttached(RecyclerView recyclerView);
}
