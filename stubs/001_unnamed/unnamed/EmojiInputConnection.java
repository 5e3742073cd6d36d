// Stands in for emoji2-views-helper's EmojiInputConnection: deletes a whole emoji where the editor deletes around the cursor.
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiInputConnection extends InputConnectionWrapper {
    private final EditText editText;

    public EmojiInputConnection(EditorInfo editorInfo, InputConnection inputConnection, EditText editText) {
        super(inputConnection, false);
        this.editText = editText;
        if (EmojiCompat.isConfigured()) {
            EmojiCompat.get().updateEditorInfo(editorInfo);
        }
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return (EmojiCompat.isConfigured() && EmojiCompat.handleDeleteSurroundingText(this, editText.getEditableText(), beforeLength, afterLength, false))
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        return (EmojiCompat.isConfigured() && EmojiCompat.handleDeleteSurroundingText(this, editText.getEditableText(), beforeLength, afterLength, true))
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
