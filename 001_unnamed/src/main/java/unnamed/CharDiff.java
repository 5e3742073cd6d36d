package unnamed;

import org.apache.commons.lang3.builder.Diff;

/**
 * Represents a diff of Characters.
 */
public final class CharDiff extends Diff<Character> {

    /**
     * Characters to be diffed.
     */
    public final char left;
    /**
     * The right-hand character of the pair; the comment above covers left.
     */
    public final char right;

    /**
     * Constructs a new {@link CharDiff} with the given field name and the
     * given characters.
     *
     * @param fieldName
     *            the field name being compared
     * @param left
     *            the left value
     * @param right
     *            the right value
     */
    public CharDiff(final String fieldName, final char left, final char right) {
        super(fieldName);
        this.left = left;
        this.right = right;
    }

    /**
     * {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public Character getLeft() {
        // Boxes on each call; Character.valueOf returns cached instances for values up to 127.
        return Character.valueOf(left);
    }

    /**
     * {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public Character getRight() {
        return Character.valueOf(right);
    }

}
