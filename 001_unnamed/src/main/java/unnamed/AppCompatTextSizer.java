/*
 * Connects the shared auto-size helper to one AppCompatTextView, handing each onScale int and
 * float unchanged to the static AppCompatTextView.f along with that view.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

public final class AppCompatTextSizer extends AutoSizeTextViewHelper {
	public final AppCompatTextView view;
	
	public AppCompatTextSizer(AppCompatTextView view) {
		super(view);
		this.view = view;
	}
	
	@Override
	public final void onScale(int i, float f) {
		AppCompatTextView.f(view, i, f);
	}
}
