package unnamed;

import com.miroro.fora.ForaDictionary;

import java.io.File;
import java.util.concurrent.TimeoutException;

import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.safety.Safelist;
import org.jsoup.select.NodeVisitor;

/**
 * Copies a safe node (element) to a cleaned DOM
 * count: number of source nodes that were discarded
 */

public final class SafeCopyVisitor implements NodeVisitor, ResourceCallback {
    /**
     * Holds the Safelist, the ForaDictionary or the TestBillingConnection, depending on which constructor
     * built this visitor; every method casts it to the type it expects.
     */
    public final Object target;

    /**
     * For cleaning, this is the destination element that new copies are appended to; it moves down
     * and back up as the walk proceeds.
     */
    public Object current;

    public final Object root;
    /**
     * For cleaning, this counts the source nodes that were not copied; the root element is never
     * counted.
     */
    public int count;

    @Override
    public void onFile(File file){
        // Only valid for a visitor built with the ForaDictionary constructor. The file is handed
        // to the main thread rather than handled here.
        ForaDictionary dictionary = (ForaDictionary) this.target;
        TaskDispatcher runnable = new TaskDispatcher(11, this, file);
        dictionary.app.postToMain(runnable);
    }

    /**
     * Only valid for a visitor built with the TestBillingConnection constructor. A timeout and any other
     * error log different codes, but the runnable is run in both cases.
     */
    public void onError(Throwable th) {
        if(th instanceof TimeoutException){
            ((TestBillingConnection) this.target).logResult(102, 28, BillingResults.ERROR);
            BillingLogger.logException("BillingClientTesting", th, "Asynchronous call to Billing Override Service timed out.");
        }
        else {
            ((TestBillingConnection) this.target).logResult(95, 28, BillingResults.ERROR);
            BillingLogger.logException("BillingClientTesting", th, "An error occurred while retrieving billing override.");
        }
        ((Runnable) this.current).run();
    }

    /**
     * Billing mode: target is the override, root the product record, current the runnable that
     * onError runs.
     */
    public SafeCopyVisitor(TestBillingConnection billingOverride, int i, ResultConsumer productRecord, Runnable runnable) {
        this.count = i;
        this.root = productRecord;
        this.current = runnable;
        this.target = billingOverride;
    }

    @Override
    public void head(Node node, int depth) {
        // Only valid for a visitor built with the Safelist constructor.
        Safelist safelist = (Safelist) this.target;
        if (node instanceof Element) {
            Element sourceEl = (Element) node;
            if (safelist.isSafeTag(sourceEl.normalName())) { // safe, clone and copy safe attrs
                SafeElement safeElement = SafeElement.create(safelist, sourceEl);
                Element destChild = safeElement.element;
                ((Element) current).appendChild(destChild);

                // Adds the count reported for this copy, then descends so the children of this
                // element land inside destChild.
                count += safeElement.added;
                current = destChild;
            } else if (node != (Element) root) { // not a safe tag, so don't add. don't count root against
                count++;
            }
        } else if (node instanceof TextNode) {
            // Text is kept under any parent, even an unsafe one, and goes to the current
            // destination.
            TextNode sourceText = (TextNode) node;

            TextNode destText = new TextNode(sourceText.getWholeText());
            ((Element) current).appendChild(destText);
        } else if (node instanceof DataNode && safelist.isSafeTag(node.parent().normalName())) {
            DataNode sourceData = (DataNode) node;

            DataNode destData = new DataNode(sourceData.getWholeData());
            ((Element) current).appendChild(destData);
        } else { // else, we don't care about comments, xml proc instructions, etc
            count++;
        }
    }

    @Override
    public void tail(Node node, int depth) {
        // Moves up only for safe tags, because head descended only for those. Changing one test
        // without the other leaves current pointing at the wrong element.
        if (node instanceof Element && ((Safelist) target).isSafeTag(node.normalName())) {
            current = ((Element) current).parent(); // undescend. cromulent.
        }
    }

    /**
     * Cleaning mode: root is the source root element and current starts at the destination root.
     */
    public SafeCopyVisitor(Safelist safelist, Element element, Element element2) {
        this.target = safelist;
        this.count = 0;
        this.root = element;
        this.current = element2;
    }

    public SafeCopyVisitor(ForaDictionary dictionary, ResultPage resultPage, String[] strings, int i) {
        this.target = dictionary;
        this.root = resultPage;
        this.current = strings;
        this.count = i;
    }
}
