package unnamed;

/** A text with a rank; lower ranks sort first. */
public final class RankedText {
    public final String text;
    public final int rank;

    public RankedText(String text, int rank) {
        this.text = text;
        this.rank = rank;
    }
}
