package unnamed;

/**
 * Marks the main screen, which pages use to decide on highlighting.
 */
public interface DictionaryHost {
}
