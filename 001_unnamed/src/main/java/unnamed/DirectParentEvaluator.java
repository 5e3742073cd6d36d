/*
 * Jsoup Evaluator that tests reference identity against the query root, and prints itself as ">".
 */
package unnamed;

import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

/**
 Matches only the root element of the evaluation.
 */
public final class DirectParentEvaluator extends Evaluator {

    @Override
    public final boolean matches(Element root, Element element) {
        return root == element;
    }

    @Override
    public final int cost() {
        // A cost of 1 marks it as cheap, so jsoup tries it early among combined evaluators.
        return (1);
    }


    @Override
    public final String toString() {
        return ">";
    }
}
