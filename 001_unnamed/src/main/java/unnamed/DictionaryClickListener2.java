/*
 * Dialog button listener whose kind, fixed at construction, picks one of three actions on the
 * owner's dictionary; the clicked button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

public final class DictionaryClickListener2
implements DialogInterface.OnClickListener {
    public final DictionaryDialogHandler owner;
    public final int kind;

    public DictionaryClickListener2(DictionaryDialogHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DictionaryClickListener2 dictionaryClickListener2;
        // Kind 0 runs the "btnSearchLong" shortcut, kind 1 leaves the switch and reaches the
        // wildcard suggestion below, and any other kind asks for a regex suggestion.
        switch (this.kind) {
            default: {
                dictionaryClickListener2 = this;
                dictionaryClickListener2.owner.dictionary.handleAction(UiAction.SUGGEST_REGEX);
                return;
            }
            case 0: {
                dictionaryClickListener2 = this;
                dictionaryClickListener2.owner.dictionary.runShortcut("btnSearchLong", true);
                return;
            }
            case 1: 
        }
        dictionaryClickListener2 = this;
        dictionaryClickListener2.owner.dictionary.handleAction(UiAction.SUGGEST_WILDCARD);
    }
}
