/*
 * Receives the TimestampedString chosen in a dialog; DialogClickListener's default kind calls it.
 */
package unnamed;

public interface SelectionListener {
    void onSelected(TimestampedString selectedEntry);
}
