package unnamed;

/**
 * Something with a checked state that can be set at once or after pending layout.
 */
public interface CheckTarget {
    void setChecked(boolean checked);

    void setCheckedLater(boolean checked);
}
