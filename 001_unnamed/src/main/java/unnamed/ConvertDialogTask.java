/*
 * The dialog starts from the file name with its extensions stripped and with both languages set to
 * "en". The encoding spinner is filled from DictionaryIndexer.charsets and shows only when
 * askEncoding is set. Every way out goes through answer(), which publishes the reply to the store.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.miroro.fora.DictManActivity;

/**
 * Asks, on the main thread, for the name and languages (and for DSL the encoding) of a dictionary
 * about to be converted. The answer goes to the store: convertResult holds the properties, or
 * null when the user cancels, and convertAnswered is set; the import waits for it.
 */
public final class ConvertDialogTask implements Runnable {
    public final DictionaryStore store;
    public final boolean askEncoding;
    public final DictManActivity activity;
    public final String name;
    public final String description;

    public ConvertDialogTask(DictionaryStore store, boolean askEncoding, DictManActivity activity, String name, String description) {
        this.store = store;
        this.askEncoding = askEncoding;
        this.activity = activity;
        this.name = name;
        this.description = description;
    }

    /**
     * All three fields are written under convertLock, so a reader that takes the same lock sees
     * the result and encoding together with the flag. A null result means cancelled.
     */
    private void answer(BackgroundTask result, EncodingChoice encoding) {
        synchronized (this.store.convertLock) {
            this.store.convertResult = result;
            this.store.encodingChoice = encoding;
            this.store.convertAnswered = true;
        }
    }

    @Override
    public void run() {
        // A finished activity can't show a dialog, so the store gets an immediate cancelled answer
        // instead.
        if (this.activity.finished) {
            answer(null, null);
            return;
        }
        View view = this.activity.getLayoutInflater().inflate(LayoutResources.dict_props, null);
        final EditText nameField = view.findViewById(ViewIds.dp_name);
        final EditText fromField = view.findViewById(ViewIds.dp_lang_from);
        final EditText toField = view.findViewById(ViewIds.dp_lang_to);
        final Spinner encodingField = view.findViewById(ViewIds.dp_encoding);
        nameField.setText(DictionaryBase.stripExtensions(1, this.name));
        fromField.setText("en");
        toField.setText("en");
        // Spinner positions line up with charsets indices. The OK handler therefore uses the
        // selected position to index charsets directly and stores that entry's second value.
        String[] labels = new String[DictionaryIndexer.charsets.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = DictionaryIndexer.charsets[i].first;
        }
        encodingField.setAdapter(new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_dropdown_item, labels));
        // With the spinner hidden, the OK handler leaves the encoding null.
        encodingField.setVisibility(this.askEncoding ? View.VISIBLE : View.GONE);
        // The dialog can't be cancelled, so back or an outside touch can't close it. It ends only
        // through OK or Cancel, and each of them calls answer().
        new AlertDialog.Builder(this.activity)
                .setTitle("Dictionary Properties")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    EncodingChoice encoding = null;
                    if (this.askEncoding) {
                        encoding = new EncodingChoice();
                        encoding.encoding = DictionaryIndexer.charsets[encodingField.getSelectedItemPosition()].second;
                    }
                    // The id is -1L. The name and languages are trimmed, and the description is
                    // passed through unchanged.
                    answer(new BackgroundTask(this.store, -1L, nameField.getText().toString().trim(), this.description,
                            fromField.getText().toString().trim(), toField.getText().toString().trim()), encoding);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> answer(null, null))
                .show();
    }
}
