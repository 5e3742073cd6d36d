/*
 * Yields jsoup elements one at a time while a StreamParser is still reading its input. head and
 * tail are the only methods that add to the queue. When an element opens, its previous element
 * sibling is complete. When an element closes, its last element child is complete and it becomes
 * lastTailed. advance serves elements from this queue, stepping the parser until something is
 * queued. When the input runs out, it stops and closes the parser and hands out lastTailed as the
 * final element.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.StreamParser;
import org.jsoup.select.NodeVisitor;

public final class ElementStreamIterator implements Iterator, NodeVisitor {

    /**
     * nextElement is a one-element lookahead, lastReturned is the target of remove, and lastTailed
     * is the element closed most recently.
     */
    public Element nextElement, lastReturned, lastTailed;
    public final StreamParser parser;
    public final LinkedList queue;

    public ElementStreamIterator(StreamParser streamParser) {
        this.parser = streamParser;
        this.queue = new LinkedList();
    }

    public final void advance() {
        StreamParser streamParser = this.parser;
        // Returns at once if an element is already buffered, so hasNext can be called repeatedly
        // without using up elements.
        if (!streamParser.stopped && this.nextElement == null) {
            LinkedList linkedList = this.queue;
            if (!linkedList.isEmpty()) {
                this.nextElement = (Element) linkedList.remove();
                return;
            }
            // Each step may call head or tail and queue elements; stepParser returns false once
            // input is exhausted.
            while (streamParser.treeBuilder.stepParser()) {
                if (!linkedList.isEmpty()) {
                    this.nextElement = (Element) linkedList.remove();
                    return;
                }
            }
            // Input exhausted: finish parsing and hand out the last closed element
            streamParser.stop();
            streamParser.close();
            Element element = this.lastTailed;
            if (element != null) {
                this.nextElement = element;
                // Cleared so that the final element is handed out only once.
                this.lastTailed = null;
            }
        }
    }

    @Override
    public final boolean hasNext() {
        advance();
        return this.nextElement != null;
    }

    @Override
    public final void head(Node node, int i) {
        if (node instanceof Element) {
            // A new element opening means the sibling before it can gain no more children, so that
            // sibling is ready to yield.
            Element previousElementSibling = node.previousElementSibling();
            if (previousElementSibling != null) {
                this.queue.add(previousElementSibling);
            }
        }
    }

    @Override
    public final Object next() {
        advance();
        Element element = this.nextElement;
        if (element != null) {
            this.lastReturned = element;
            this.nextElement = null;
            return element;
        }
        // Thrown once the parser is finished and no element remains.
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        Element element = this.lastReturned;
        if (element != null) {
            element.remove();
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final void tail(Node node, int i) {
        if (node instanceof Element) {
            Element element = (Element) node;
            this.lastTailed = element;
            // No later sibling will open to queue this last child, so it is queued here when its
            // parent closes.
            Element lastElementChild = element.lastElementChild();
            if (lastElementChild != null) {
                this.queue.add(lastElementChild);
            }
        }
    }
}
