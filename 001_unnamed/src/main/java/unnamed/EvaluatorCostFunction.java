/*
 * Casts its argument to a jsoup Evaluator and returns that evaluator's cost; any other type throws
 * ClassCastException.
 */
package unnamed;

import java.util.function.ToIntFunction;

import org.jsoup.select.Evaluator;

public final class EvaluatorCostFunction implements ToIntFunction {

    @Override
    public final int applyAsInt(Object obj) {
        return ((Evaluator) obj).cost();
    }
}
