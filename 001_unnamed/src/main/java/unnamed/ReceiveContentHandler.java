/*
 * Pastes the items of a received clip into a TextView's editable text. The payload is returned
 * unchanged when its source type is 2; otherwise null is returned after processing. Flag bit 1
 * chooses plain text over styled text. The first item that yields text replaces the current
 * selection, and each later one is inserted at the selection end after a newline.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class ReceiveContentHandler {

    public static ContentPayload onReceive(View view, ContentPayload payload) {
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        final PayloadImpl parsedPayload = payload.impl;
        int source = parsedPayload.getSourceType();
        // source type 2 is handed back unhandled
        if (source == 2) {
            return payload;
        }
        final ClipData clip = parsedPayload.getClip();
        final int flags = parsedPayload.getFlags();

        // The view must be a TextView whose text is Editable, or these casts throw
        // ClassCastException.
        final TextView this_ = (TextView) view;
        final Editable editable = (Editable) this_.getText();
        final Context context = this_.getContext();
        boolean didFirst = false;

        for (int i = 0; i < clip.getItemCount(); i++) {
            final ClipData.Item item = clip.getItemAt(i);

            CharSequence itemText;
            // flag bit 1: insert as plain text
            if ((flags & 1) != 0) {
                itemText = item.coerceToText(context);
                // keep only the plain characters
                if (itemText instanceof Spanned) {
                    itemText = itemText.toString();
                }
            } else {
                itemText = item.coerceToStyledText(context);
            }
            if (itemText != null) {
                if (!didFirst) {
                    final int selStart = Selection.getSelectionStart(editable);
                    final int selEnd = Selection.getSelectionEnd(editable);
                    // Selection ends may come in either order and are -1 when there is no
                    // selection. Clamping turns (7,3) into a replace of 3..7 and (-1,-1) into an
                    // insert at 0.
                    final int min = Math.max(0, Math.min(selStart, selEnd));
                    final int max = Math.max(0, Math.max(selStart, selEnd));

                    // Placing the cursor at max before replacing leaves it after the inserted
                    // text, where later items are appended.
                    Selection.setSelection(editable, max);
                    editable.replace(min, max, itemText);
                    didFirst = true;
                } else {
                    // Each later item goes on its own line at the current selection end, which
                    // moves forward as text is inserted.
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), itemText);
                }
            }
        }
        return null;
    }
}
