/*
 * Kind 0 walks an attribute list, skipping non-data attributes, and returns copies with the prefix
 * cut off. Kind 1 returns each class from an iterator, then the interfaces gathered for it,
 * recording each returned interface in the shared seen set.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.jsoup.nodes.Attribute;

/**
 * Iterates either the data attributes of an attribute map (kind 0) or a class
 * sequence followed by all their not yet seen interfaces (kind 1).
 */
public final class MultiIterator implements Iterator {
	public final int kind;
	public Iterator pending;
	public Object current;
	public final Object source;
	public MultiIterator(AttributeMap attrs) {
		this.kind = 0;
		this.source = attrs;
		this.pending = attrs.attributes.iterator();
	}
	public MultiIterator(Iterator it, final HashSet seen) {
		this.kind = 1;
		this.current = it;
		this.source = seen;
		this.pending = Collections.emptySet().iterator();
	}
	public void collectInterfaces(LinkedHashSet out, Class clazz) {
		for (Class i : clazz.getInterfaces()) {
			if (!((HashSet) source).contains(i))
				out.add(i);
			collectInterfaces(out, i);
		}
	}
	@Override
	public final boolean hasNext() {
		switch (this.kind) {
			default:
				return pending.hasNext() || ((Iterator)current).hasNext();
			case 0:
				// For kind 0, this loop moves the underlying iterator forward and stores the found
				// attribute in current, which next and remove read. Each next must follow exactly
				// one true hasNext, because a second hasNext moves past the stored attribute.
				while (pending.hasNext()) {
					Attribute next = (Attribute)pending.next();
					current = next;
					if (next.isDataAttribute()) return true;
				}
				return false;
		}
	}
	@Override
	public final Object next() {
		switch (this.kind) {
			default:
				Class next;
				// Pending interfaces of the previous class are returned first, each added to seen
				// so later classes skip it. Only when none remain does the class iterator advance.
				if (pending.hasNext()) {
					next = (Class)pending.next();
					((HashSet) source).add(next);
				} else {
					next = (Class)((Iterator)current).next();
					LinkedHashSet<Class> out = new LinkedHashSet<>();
					collectInterfaces(out, next);
					pending = out.iterator();
				}
				return next;
			case 0:
				// strip the "data-" prefix from the key
				return new Attribute(((Attribute)current).getKey().substring(5), ((Attribute)current).getValue());
		}
	}
	@Override
	public final void remove() {
		switch (this.kind) {
			default:
				throw new UnsupportedOperationException();
			case 0:
				((AttributeMap)source).attributes.remove(((Attribute)current).getKey());
				break;
		}
	}
}
