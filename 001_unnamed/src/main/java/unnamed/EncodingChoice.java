package unnamed;

/**
 * The charset name picked for a conversion.
 */
public final class EncodingChoice {
    public String encoding;
}
