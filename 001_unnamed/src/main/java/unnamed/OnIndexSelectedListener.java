/*
 * A callback that receives the position of an item the user selected.
 */
package unnamed;

public interface OnIndexSelectedListener
{
    void onIndexSelected(final int index);
}
