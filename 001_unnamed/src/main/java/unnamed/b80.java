/*
 * Popup contract: refresh it, dismiss it, check whether it is showing, and reach its
 * PopupListView.
 */
package unnamed;

public interface b80 {
	void update();

	PopupListView getListView();

	void dismiss();

	boolean isShowing();
}
