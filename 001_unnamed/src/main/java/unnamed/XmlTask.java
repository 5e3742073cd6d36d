package unnamed;

/** A text extraction from XML: compute does the work, extract runs it on the caller's thread. */
public abstract class XmlTask {
    public abstract Object compute();

    public final Object extract() {
        return compute();
    }
}
