package unnamed;

/**
 * Receives the positions ticked in a multi-choice dialog; null when the dialog was cancelled.
 */
public interface NameEntryListener {
    void onItemsSelected(int[] indices);
}
