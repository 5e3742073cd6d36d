/*
 * Holds an import's activity, name, flags, file and completion Runnable. When a file is chosen, it
 * posts a DictionaryTask2 in mode 25 with itself and that file.
 */
package unnamed;

import com.miroro.fora.DictManActivity;

import java.io.File;

public final class ImportCallback implements FileCallback2 {

    public final DictManActivity activity;
    public final String name;
    public final boolean overwrite;
    public final File file;
    public final boolean showProgress;
    public final Runnable onDone;

    public ImportCallback(DictManActivity activity, String name, boolean overwrite, File file, boolean showProgress, Runnable onDone) {
        this.activity = activity;
        this.name = name;
        this.overwrite = overwrite;
        this.file = file;
        this.showProgress = showProgress;
        this.onDone = onDone;
    }

    @Override
    public void onFileSelected(File file) {
        // The parameter shadows the field, so the chosen file is posted, not the stored one.
        this.activity.app.postToMain(new DictionaryTask2(this, file, 25, false));
    }
}
