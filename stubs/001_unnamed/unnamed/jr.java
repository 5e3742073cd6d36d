// Stands in for androidx.fragment's FragmentManager as the shrunk code names it (jr): its host (t), its parent fragment (v) and its lifecycle callbacks dispatcher (l).
package unnamed;

public final class jr {
    /** The parent fragment; i() gives the fragment manager it was added to. */
    public interface ParentFragment {
        jr i();
    }

    public Object t;
    public ParentFragment v;
    public final TaggedHolder l = new TaggedHolder(this);
}
