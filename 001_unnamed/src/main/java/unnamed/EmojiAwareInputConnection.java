/*
 * Wraps an InputConnection for a TextView so the editor sees emoji metadata and deletions can be
 * handled specially. When EmojiManager is set up and loaded, the constructor writes the metadata
 * version and a replace-all flag of false into the EditorInfo extras. Both delete methods first
 * ask Constants.handleDelete to act on the editable text. Only when it returns false does the call
 * reach the wrapped connection.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import java.nio.ByteBuffer;

public final class EmojiAwareInputConnection extends InputConnectionWrapper {
    public final TextView mTextView;
    public final Constants mEditorHelper;

    public EmojiAwareInputConnection(EditorInfo outAttrs, InputConnection target, TextView textView) {
        // false marks the wrapper as not mutable, so the target it forwards to stays fixed.
        super(target, false);
        mTextView = textView;
        mEditorHelper = new Constants(9);
        // Extras are written only when an EmojiManager instance exists and its load state is 1;
        // otherwise the editor gets no emoji hints.
        if (EmojiManager.instance != null) {
            EmojiManager emojiCompat = EmojiManager.get();
            if (emojiCompat.getLoadState() == 1) {
                if (outAttrs == null) return;
                // Creates the bundle if the editor passed none, so the puts below always have a
                // target.
                if (outAttrs.extras == null) {
                    outAttrs.extras = new Bundle();
                }
                BillingOverrideReader reader = emojiCompat.metadataReader;
                BaseBundle extras = outAttrs.extras;
                // Reads the version field (slot 4) of the metadata table; 0 when the field is absent
                FlatBufferTable metadataList = (EmojiMetadataList) ((FragmentHost) reader.cacheC).activeFragments;
                int versionOffset = metadataList.offset(4);
                extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion",
                        versionOffset != 0 ? ((ByteBuffer) metadataList.buffer).getInt(versionOffset + metadataList.position) : 0);
                outAttrs.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
            }
        }
    }

    @Override
    public final boolean deleteSurroundingText(final int beforeLength, final int afterLength) {
        // Passing false means the lengths count UTF-16 chars; the code-point variant below passes
        // true.
        return Constants.handleDelete(this, mTextView.getEditableText(), beforeLength,
                afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(final int beforeLength, final int afterLength) {
        return Constants.handleDelete(this, mTextView.getEditableText(), beforeLength, afterLength, true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
