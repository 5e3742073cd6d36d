/*
 * Reports one batch file's indexing progress and outcome to the owning module, storing each result
 * in the shared batch state and then moving the batch on to its next file.
 */
package com.miroro.fora;

import java.io.File;

final class FileLoadCallback implements LoadCallback {
    
    /** The module this callback reports to. */
    private AbstractFdiCallback owner;

    /** The file this callback refers to. */
    private File file;


    FileLoadCallback(AbstractFdiCallback owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    /**
     * Reads the ready flag that BatchReadyTask sets on the batch state.
     */
    public final boolean isCancelled() {
        return owner.state().isReady();
    }

    public final void onEntry(String displayText, int completeness) {
        if(completeness == -1) {
            owner.notifyProgress(displayText, -1);
        }
        else {
            String format;
            // Falls back to the file name when no text is given, so null at 40 gives "Processing
            // a.tab (40%)".
            format = (displayText != null && displayText.length() > 0)
                    ? displayText : "Processing " + file.getName();
            format += " (" + completeness + "%)";
            owner.notifyProgress(format, completeness);
        }
    }

    public final void onHeadword(String headword) {
        // Stores the result in the current file's slot before advancing, which moves count on.
        owner.state().names[owner.state().count] = headword;
        advance();
    }

    public final void onError(String errorMessage) {
        owner.state().paths[owner.state().count] = errorMessage;
        advance();
    }

    /**
     * Moves on to the next file of the batch.
     */
    private void advance() {
        // Count must rise before continueBatch so the next file reads its own info slot.
        owner.state().count++;
        owner.continueBatch();
    }

}
