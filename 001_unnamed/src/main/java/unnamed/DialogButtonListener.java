/*
 * Forwards a dialog click to a host as a selected index.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogButtonListener implements android.content.DialogInterface.OnClickListener {
    public final int mode;
    public final OnIndexSelectedListener host;

    public DialogButtonListener(OnIndexSelectedListener host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Modes 0 and 1 both pass the clicked index through unchanged; any other mode reports -1
        // whichever button was clicked.
        switch (mode) {
            default:
                host.onIndexSelected(-1);
                break;
            case 0:
                host.onIndexSelected(which);
                break;
            case 1:
                host.onIndexSelected(which);
                break;
        }
    }
}
