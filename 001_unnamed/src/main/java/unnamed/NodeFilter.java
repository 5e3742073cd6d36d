/*
 * A predicate on jsoup nodes whose test depends on kind. With kind 0, payload is a Class and the
 * test is an instance check. With any other kind, payload is a HashSet, and the test adds the
 * element, returning true only the first time it is seen, so the filter removes duplicates.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashSet;
import java.util.function.Predicate;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public final class NodeFilter implements Predicate {
  public final int kind;
  public final Serializable payload;

  public NodeFilter(int kind, Serializable payload) {
    this.kind = kind;
    this.payload = payload;
  }

  @Override
  public final boolean test(Object node) {
    int kind = this.kind;
    Serializable payload = this.payload;
    switch (kind) {
      case 0:
        return ((Class)payload).isInstance((Node)node);
      default:
        // The node must be an Element here; with kind 0, the payload must be a Class, or the cast
        // throws.
        return ((HashSet)payload).add((Element)node);
    }
  }
}
