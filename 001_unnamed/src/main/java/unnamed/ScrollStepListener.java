/*
 * A dialog button handler that moves the dictionary's history view by 100 entries, back for kind 0
 * and forward otherwise, clamped to the valid range.
 */
package unnamed;

import android.content.DialogInterface;

import com.miroro.fora.ForaDictionary;

public final class ScrollStepListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ForaDictionary owner;
    public final int position;
    public final int count;

    public ScrollStepListener(ForaDictionary owner, int position, int count, int kind) {

        this.kind = kind;
        this.owner = owner;
        this.position = position;
        this.count = count;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        int kind = this.kind;
        int count = this.count;
        int position = this.position;
        ForaDictionary owner = this.owner;

        switch (kind) {
            case 0:
                // Example: position 50 with count 300 gives max(0, -50) = 0; with count 0 the
                // result is -1.
                owner.showHistoryPage(Math.min( Math.max(0, position - 100), count - 1));
                return;

            default:
                // Example: position 250 with count 300 gives min(350, 299) = 299.
                owner.showHistoryPage(Math.min( Math.max(0, position + 100), count - 1));
                return;
        }
    }
}
