/*
 * Matches a node against an ordered chain of jsoup evaluators, much like a child combinator: the
 * last evaluator tests the node and each earlier one tests the next parent up. The chain starts
 * with the wrapped evaluator, and reset resets each chained evaluator before the superclass.
 */
package unnamed;

import java.util.ArrayList;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Evaluator;

public final class ChainEvaluator extends WrappingEvaluator {
    public final ArrayList evaluators;
    public int cost;

    /**
     * Cost is 2 plus the wrapped evaluator's cost, so a wrapped cost of 5 gives 7.
     */
    public ChainEvaluator(Evaluator right) {
        super(right);
        this.evaluators = new ArrayList();
        cost = 2;
        evaluators.add(right);
        cost += right.cost();
    }

    @Override
    public final boolean matches2(Element root, Node node) {
        if(node == root) {
            return false;
        }

        // Match the chain from the last evaluator upwards through the parents.
        for(int i = evaluators.size() - 1; i >= 0; i--) {
            // The ancestors ran out before the chain did, so there is no match.
            if(node == null) {
                return false;
            }

            if(!((Evaluator) evaluators.get(i)).matches(root, node)) {
                return false;
            }

            node = node.parent();
        }

        return true;
    }

    @Override
    public final int cost() {
        return cost;
    }

    @Override
    public final void reset() {
        for(Object eval : evaluators) {
            ((Evaluator) eval).reset();
        }

        super.reset();
    }

    @Override
    public final String toString() {
        return StringUtil.join(evaluators, " > ");
    }
}
