// Stands in for jsoup Cleaner's ElementMeta and createSafeEl: a shallow copy of a safe element keeping only its safe attributes, and the count of attributes left out (added to the discarded count).
package unnamed;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Element;
import org.jsoup.parser.ParseSettings;
import org.jsoup.parser.Tag;
import org.jsoup.safety.Safelist;

public final class SafeElement {
    public final Element element;
    public final int added;

    public SafeElement(Element element, int added) {
        this.element = element;
        this.added = added;
    }

    public static SafeElement create(Safelist safelist, Element sourceEl) {
        String sourceTag = sourceEl.tagName();
        Attributes destAttrs = new Attributes();
        Element dest = new Element(Tag.valueOf(sourceTag, ParseSettings.preserveCase), sourceEl.baseUri(), destAttrs);
        int discarded = 0;
        for (Attribute sourceAttr : sourceEl.attributes()) {
            if (safelist.isSafeAttribute(sourceTag, sourceEl, sourceAttr)) {
                destAttrs.put(sourceAttr);
            } else {
                discarded++;
            }
        }
        destAttrs.addAll(safelist.getEnforcedAttributes(sourceTag));
        return new SafeElement(dest, discarded);
    }
}
