package unnamed;

import java.util.Objects;

import org.jsoup.helper.Validate;

/**
 * Represents a String value; instances of the same class are equal when their values are.
 */
public abstract class StringToken {
    public final String value;

    /**
     * value may never be null, so hashCode and toString can use it without a null check.
     */
    public StringToken(String value) {
        Validate.notNull(value);
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact class must match, so two different subclasses holding the same value are never
        // equal.
        if (o == null || getClass() != o.getClass())
            return false;

        StringToken that = (StringToken) o;

        return Objects.equals(value, that.value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return value;
    }
}
