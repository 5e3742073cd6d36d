/*
 * jsoup evaluator that routes both element and leaf-node checks to one matchesNode method,
 * ignoring the root. It returns true from wantsNodes.
 */
package unnamed;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.LeafNode;
import org.jsoup.nodes.Node;
import org.jsoup.select.Evaluator;

public abstract class NodeEvaluator extends Evaluator {
    public final boolean matches(Element root, Element element) {
        return matchesNode(element);
    }

    public final boolean wantsNodes() {
        return true;
    }

    public final boolean matches(Element root, LeafNode node) {
        return matchesNode(node);
    }

    public abstract boolean matchesNode(Node node);
}
