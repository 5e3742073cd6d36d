// Stands in for androidx.fragment's FragmentStateManager as the shrunk code names it (b): the fragment it manages (c).
package androidx.fragment.app;

import unnamed.ListenerTarget;

public final class b {
    public final ListenerTarget c;

    public b(ListenerTarget fragment) {
        this.c = fragment;
    }
}
