package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Input filter that passes entered text through the {@link ImeController}.
 */
public final class ImeInputFilter implements InputFilter {

	public final TextView view;
	public ImeHelper helper;

	public ImeInputFilter (TextView view) {
		this.view = view;
	}

	@Override public final CharSequence filter (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// In layout previews the text passes through unchanged.
		if (view.isInEditMode()) {
			return source;
		}
		ImeController ime = ImeController.getInstance();
		
		switch (ime.getMode()) {
			case 0:
			case 3:
				// register a helper with the controller
				if (helper == null) {
					helper = new ImeHelper(view, this);
				}
				ime.register(helper);
				break;
			case 1:
				// leave the text as it is when the whole text is set into an empty view
				if ((dend == 0 && dstart == 0 && dest.length() == 0 && source == view.getText()) || source == null) {
					break;
				}
				// Only the inserted range start to end is passed on, since the filter's result
				// replaces that range.
				if (start != 0 || end != source.length()) {
					source = source.subSequence(start, end);
				}
				source = ime.processText(source, 0, source.length());
				break;
			default:
		}
		return source;
	}
}
