/*
 * Pairs a caller-supplied char array, kept by reference, with a settable parser.
 */
package unnamed;

public final class CharBuffer2
{
    public final char[] chars;
    public TaggedHolder parser;

    public CharBuffer2(char[] carr)
    {
        chars = carr;
    }
}
