/*
 * Function whose conversion is chosen by a kind code fixed at construction. Kinds 0 to 18 each
 * cast the input to one type and return a view, a rendering, a wrapper or a jsoup helper's result.
 * Kind 17 and any other code ignore the input and return a new empty WeakHashMap or ArrayList. If
 * the input does not fit the chosen kind's cast, it throws ClassCastException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;
import java.util.function.Function;

import org.jsoup.internal.Functions;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.TagSet;
import org.jsoup.parser.TokenQueue;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Evaluator;

public final class MappingFunction implements Function {

    public final int kind;

    public MappingFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // A read-only view over the given list, not a copy.
                return Collections.unmodifiableList((List) obj);
            case 1:
                return Element.c((Node) obj);
            case 2:
                // Escapes the string for use as a CSS identifier through jsoup's TokenQueue.
                return TokenQueue.escapeCssIdentifier((String) obj);
            case 3:
                // Kinds 3, 4 and 9 render an element as inner HTML, as text, or as a node's outer
                // HTML.
                return ((Element) obj).html();
            case 4:
                return ((Element) obj).text();
            case 5:
                return Functions.a(obj);
            case 6:
                return Functions.c(obj);
            case 7:
                return Functions.d(obj);
            case 8:
                return Functions.b(obj);
            case 9:
                return ((Node) obj).outerHtml();
            case 10:
                return new EvaluatorWrapper((Evaluator) obj, 1);
            case 11:
                return new org.jsoup.select.a((Evaluator) obj);
            case 12:
                return Safelist.a((TagKey) obj);
            case 13:
                return Safelist.d((TagKey) obj);
            case 14:
                return Safelist.b((LowerCaseString) obj);
            case 15:
                return Safelist.c((TagKey) obj);
            case 16:
                // Finishes the joiner and returns its joined string.
                return ((StringUtil.StringJoiner) obj).complete();
            case 17:
                // Each call returns a new, separate map.
                return new WeakHashMap<>();
            case 18:
                return TagSet.k((String) obj);
            default:
                // Any code outside 0–18 returns a new empty list.
                return new ArrayList<>();
        }
    }
}
