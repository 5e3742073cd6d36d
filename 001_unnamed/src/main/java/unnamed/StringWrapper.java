package unnamed;

public final class StringWrapper extends StringToken {

    /**
     * Initialize string token class.
     */
    public StringWrapper(final String _output) {
        // The text goes to StringToken unchanged; this class adds only the constructor.
        super(_output);
    }
}
