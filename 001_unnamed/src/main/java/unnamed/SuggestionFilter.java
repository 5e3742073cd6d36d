/*
 * Declares a value accessor and a filter test over a character range with emoji metadata.
 */
package unnamed;

public interface SuggestionFilter {

    Object getValue();

    boolean filter(CharSequence charSequence, int i, int j, EmojiMetadata encodeCache);
}
