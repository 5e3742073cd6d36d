// Stands in for customview's ViewDragHelper as the shrunk code names it (oh0): q(int) sets the drag state.
package unnamed;

public final class oh0 {
    public int dragState;

    public void q(int state) {
        dragState = state;
    }
}
