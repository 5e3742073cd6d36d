/*
 * Adapts any Appendable to jsoup's QuietAppendable, whose append methods declare no checked
 * exceptions. In mode 0 each append goes through the plain Appendable interface, and any
 * IOException is rethrown as jsoup's unchecked SerializationException. Every other mode casts the
 * target to StringBuilder and appends to it directly. toString gives the built text only in mode
 * 1.
 */
package unnamed;

import java.io.IOException;

import org.jsoup.SerializationException;
import org.jsoup.internal.QuietAppendable;

public final class CharSink extends QuietAppendable {
    // 0 wraps any Appendable; other values wrap a StringBuilder.
    public final int mode;
    public final Appendable target;

    /**
     * Mode and target are not checked against each other here: a non-zero mode with a target that
     * is not a StringBuilder throws ClassCastException on the first append.
     */
    public CharSink(Appendable target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final QuietAppendable append(char c) {
        switch(this.mode) {
            case 0: {
                try {
                    this.target.append(c);
                    return this;
                }
                catch(IOException exception) {
                    throw new SerializationException(exception);
                }
            }
            default: {
                ((StringBuilder)this.target).append(c);
                return this;
            }
        }
    }

    @Override
    public final QuietAppendable append(CharSequence sequence) {
        switch(this.mode) {
            case 0: {
                try {
                    this.target.append(sequence);
                    return this;
                }
                catch(IOException exception) {
                    throw new SerializationException(exception);
                }
            }
            default: {
                ((StringBuilder)this.target).append(sequence);
                return this;
            }
        }
    }

    @Override
    public final QuietAppendable append(char[] chars, int offset, int length) {
        switch(this.mode) {
            case 0: {
                try {
                    // Appendable has no char-array overload, so the slice is copied into a String
                    // first; offset and length must lie inside chars or the String constructor
                    // throws.
                    this.target.append(new String(chars, offset, length));
                    return this;
                }
                catch(IOException exception) {
                    throw new SerializationException(exception);
                }
            }
            default: {
                ((StringBuilder)this.target).append(chars, offset, length);
                return this;
            }
        }
    }

    @Override
    public String toString() {
        switch(this.mode) {
            case 1: {
                return ((StringBuilder)this.target).toString();
            }
            default: {
                // Mode 0, and any mode other than 0 or 1, falls back to the superclass toString
                // instead of the target's text.
                return super.toString();
            }
        }
    }
}
