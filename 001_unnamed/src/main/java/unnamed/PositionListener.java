/*
 * Callback contract for item selection, position changes and seek requests with an immediacy flag.
 */
package unnamed;

public interface PositionListener {
    void onItemSelected(SearchEntry entry);

    void onPositionChanged(long position);

    void onSeekRequested(long position, boolean immediate);
}
