/*
 * Walks a class and then its superclasses upward, reading and advancing the class held in the
 * MutableObject passed in. The caller's object therefore moves along too. Iteration ends after a
 * class whose getSuperclass is null. Removal is unsupported.
 */
package unnamed;

import java.util.Iterator;

import org.apache.commons.lang3.mutable.MutableObject;

public final class SuperclassIterator implements Iterator {
    public final MutableObject current;

    public SuperclassIterator(MutableObject start) {
        current = start;
    }

    @Override
    public boolean hasNext() {
        return this.current.getValue() != null;
    }

    @Override
    public Object next() {
        final Class output = (Class) this.current.getValue();
        this.current.setValue(output.getSuperclass());
        return output;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
