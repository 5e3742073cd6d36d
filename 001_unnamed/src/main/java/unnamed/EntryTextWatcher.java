package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a word-list entry in step with its edit dialog: the first field is the word, the second
 * the note.
 */
public final class EntryTextWatcher implements TextWatcher {
    public final TimestampedString entry;
    public final EditText wordEdit;
    public final EditText noteEdit;

    public EntryTextWatcher(TimestampedString entry, EditText wordEdit, EditText noteEdit) {
        this.entry = entry;
        this.wordEdit = wordEdit;
        this.noteEdit = noteEdit;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.entry.value = this.wordEdit.getText().toString();
        this.entry.tag = this.noteEdit.getText().toString();
    }
}
