/*
 * An ArrayList that exposes its inherited modCount and lets callers raise it, so bumpModCount
 * invalidates iterators that are already open; flag starts true.
 */
package unnamed;

import java.util.ArrayList;

public final class TrackedArrayList extends ArrayList
{

    public boolean flag;

    public TrackedArrayList(int i)
    {
        super(i);
        flag = true;
    }

    public final void bumpModCount()
    {
        modCount++;
    }

    public final int getModCount()
    {
        return modCount;
    }
}
