/*
 * Forwards the wrapper's count and attach callbacks to static methods on AppCompatTextView,
 * passing the held text view and the int argument unchanged.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSizeTextViewHelper extends MultiWrapper {
	public final AppCompatTextView textView;

	public AutoSizeTextViewHelper(AppCompatTextView view) {
		super(5, view);
		this.textView = view;
	}

	@Override
	public final void onCount(int i) {
		AppCompatTextView.e(this.textView, i);
	}

	@Override
	public final void onAttached(int i) {
		AppCompatTextView.d(this.textView, i);
	}
}
