/*
 * Lets callers treat a container's child views as a list: they can count them, fetch one by index,
 * find a view's index and get the last index.
 */
package unnamed;

import android.view.View;

public interface ChildIndexer {
    int size();

    int indexOf(View view);

    View getAt(int index);

    int lastIndex();

    int indexOfView(View view);
}
