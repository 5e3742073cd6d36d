package unnamed;

/**
 * Stores the actions chosen in an assignment dialog.
 */
public interface SelectionCallback {
    void save(UiAction[] actions);
}
