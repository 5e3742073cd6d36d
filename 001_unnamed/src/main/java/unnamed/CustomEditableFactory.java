/*
 * Creates Editable text through SpannableBuilder with the class held in editableClass when one is
 * set, and otherwise falls back to the platform factory.
 */
package unnamed;

import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

public final class CustomEditableFactory extends Editable.Factory {

	public static volatile CustomEditableFactory instance;
	public static Class editableClass;
	public static final Object lock = new Object();

	@Override
	public final Editable newEditable(CharSequence source) {
		Class editableClass2 = editableClass;
		if (editableClass2 != null) {
			return SpannableBuilder.create(editableClass2, source);
		}
		return super.newEditable(source);
	}
}
