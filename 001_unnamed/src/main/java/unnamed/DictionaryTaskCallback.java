package unnamed;

/** Marks an object that can be handed to a DictionaryTask as its callback. */
public interface DictionaryTaskCallback {
}
