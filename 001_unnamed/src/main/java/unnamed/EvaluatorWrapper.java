/*
 * Wraps another evaluator in one of three ways chosen by mode. Mode 0 matches when some ancestor
 * of the node, up to and including the root, passes matchesAncestor. Mode 1 defers to the wrapped
 * evaluator. Any other mode matches when matchesAncestor fails on the node itself. cost multiplies
 * the inner cost by 8 in mode 0 and adds 2 otherwise, so an inner cost of 3 gives 24 or 5.
 */
package unnamed;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Evaluator;

public final class EvaluatorWrapper extends NestedEvaluator {
	public final int mode;

	public EvaluatorWrapper(Evaluator evaluatorPrototype, int mode) {
		super(evaluatorPrototype);
		this.mode = mode;
	}

	@Override public final boolean matches(Element collectionRoot, Node node) {
		switch (this.mode) {
			case 0:
				// The root itself has no ancestor inside the collection, so it never matches. The
				// loop ends after testing the root or when parent() runs out.
				if (collectionRoot != node) {
					// Walk up the ancestors until the root is reached
					do {
						node = node.parent();
						if (node == null) {
							break;
						}
						if (this.matchesAncestor(collectionRoot, node)) {
							return true;
						}
					} while (node != collectionRoot);
				}
				return false;
			case 1:
				return evaluator.matches(collectionRoot, node);
		}
		return !this.matchesAncestor(collectionRoot, node);
	}

	@Override public int cost() {
		switch (this.mode) {
			case 0:
				return evaluator.cost() * 8;
			case 1:
				return evaluator.cost() + 2;
		}
		return evaluator.cost() + 2;
	}

	@Override
	public String toString() {
		switch (this.mode) {
			case 0:
				return String.format("%s ", this.evaluator);
			case 1:
				return String.format(":is(%s)", this.evaluator);
		}
		return String.format(":not(%s)", this.evaluator);
	}
}
