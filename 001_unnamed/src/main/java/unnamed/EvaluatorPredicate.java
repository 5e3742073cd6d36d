/*
 * Adapts a jsoup Evaluator and a root Element to a Predicate; the type chosen at construction
 * decides which static Evaluator method tests each item.
 */
package unnamed;

import java.util.function.Predicate;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Evaluator;

public final class EvaluatorPredicate implements Predicate {
    public final int type;
    public final Evaluator evaluator;
    public final Element root;

    public EvaluatorPredicate(Evaluator evaluator, Element root, int type) {
        this.type = type;
        this.evaluator = evaluator;
        this.root = root;
    }

    @Override
    public final boolean test(Object elements) {
        // Type 0 treats the argument as any Node; every other type casts it to Element, so a
        // non-Element argument there throws ClassCastException.
        switch (type) {
            case 0:
                return Evaluator.b(evaluator, root, (Node) elements);
            default:
                return Evaluator.a(evaluator, root, (Element) elements);
        }
    }
}
