/*
 * Runs one of three jobs chosen by mode, and the six generic fields hold different objects in each
 * job, so every branch casts them to what it expects. Mode 0 imports a dictionary file. A file
 * that is not directly usable is first unpacked into a scratch directory, and when a format needs
 * conversion the user is asked through a main-thread dialog while this thread waits. Mode 1 and
 * every other mode show a one-level directory browser for an activity, and each browser passes
 * this task to its item and button listeners. When a directory can't be listed, a follow-up task
 * built from this one is posted after two seconds.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

public final class ArchiveBrowseTask implements Runnable {

      /**
       * Browser constructor: owner is the application, target the activity that owns the dialog,
       * and source the directory to list. In mode 1, listener is the FileFilter and label the
       * FileCallback; in the default mode, listener is the FileCallback and label the neutral
       * button text.
       */
      public ArchiveBrowseTask(ForaApplication app, Activity activity, File path, Object listener, Object label, int mode) {
        this.mode = mode;
        this.owner = app;
        this.target = activity;
        this.source = path;
        this.listener = listener;
        this.label = label;
    }
    
        /**
         * Import constructor, always mode 0. target is the scratch directory an archive is
         * unpacked into and later deleted. label is read as the destination directory path, both
         * for moved folders and for importFile.
         */
        public ArchiveBrowseTask(DictionaryStore owner, File source, DictionaryTask5 listener, File extractDir, String title) {
        this.mode = 0;
        this.owner = owner;
        this.source = source;
        this.listener = listener;
        this.target = extractDir;
        this.label = title;
    }

    /**
     * Selects the branch in run: 0 imports, 1 shows the filtered browser, and any other value
     * shows the unfiltered browser.
     */
    public final int mode;
    public final Object owner;
    public final Object target;
    public final File source;
    public final Object listener;
    public final Object label;

    @Override
	public void run() {
        switch (mode) {
            case 0: {
                File file2;
                File[] scan2 = null;
                File file = null;
                File tempDir = null;
                // A file whose format is recognised, or that the store's filter accepts, is
                // imported as it is; anything else is treated as an archive.
                int format = DictionaryFormats.detectFormat(source);
                if (format != -1 || DictionaryStore.FILE_FILTER.accept(source))
                {
                    file2 = source;
                }
                else {
                    ((DictionaryTask5) listener).reportProgress(-1, "Extracting " + source.getName());
                    tempDir = (File) target;
                    // The scratch directory is wiped and recreated first, so files left over from
                    // an earlier extraction can't be picked up by the scans below.
                    FileUtils.deleteRecursively(tempDir);
                    FileUtils.makeDirs(tempDir);
                    try {
                        DictionaryBase.extract(source, tempDir, new MultiWrapper(28, this));
                        // After sorting the matches of the first pattern set, the folder holding
                        // the first match is the one imported; more than one match only raises a
                        // warning.
                        if ((scan2 = new FileScanner().scan(tempDir, new TagReplacer(7))) != null && scan2.length != 0) {
                            Arrays.sort(scan2, new MultiComparator(7));
                            file = scan2[0].getParentFile();
                            if (scan2.length != 1) {
                                ((DictionaryStore) owner).postWarning("Warning: There were (" + scan2.length + ") dictionaries in the archive");
                            }
                        } else {
                            file = null;
                        }
                        if (file != null) {
                            // The folder is moved under the destination directory, adding
                            // underscores until the name is free. If Dict and Dict_ already exist
                            // as directories, it lands in Dict__.
                            File scan = new File((String) label, file.getName());
                            while (scan.isDirectory()) {
                                scan = new File(scan.getParent(), scan.getName() + "_");
                            }
                            FileUtils.moveTo(file, scan);
                            file = scan;
                            scan2 = null;
                        } else {
                            // When the first scan finds nothing, a second scan with another
                            // pattern set supplies candidate files.
                            scan2 = new FileScanner().scan(tempDir, new TagReplacer(6));
                        }
                    } catch (Exception ex) {
                        // Any extraction failure is reported to the listener with its cause.
                        ex.printStackTrace();
                        ((DictionaryTask5) listener).reportProgress(100, null);
                        ((DictionaryTask5) listener).finish("Failed to extract " + source.getName() + ": " + ex);
                        // Partial extraction output is removed before run returns, and nothing
                        // more is done for this source.
                        FileUtils.deleteRecursively(tempDir);
                        return;
                    }
                    // There are three outcomes. A moved folder goes to processFiles and ends here;
                    // no candidates ends with a message; otherwise the first file of the second
                    // scan goes on to the import step.
                    if (file != null) {
                        ((DictionaryTask5) listener).reportProgress(100, null);
                        ((DictionaryTask5) listener).processFiles(file.getAbsolutePath());
                        file2 = null;
                    } else {
                        if (scan2 == null || scan2.length == 0) {
                            ((DictionaryTask5) listener).reportProgress(100, null);
                            ((DictionaryTask5) listener).finish("No dictionaries found in the archive");
                            file2 = null;
                        } else {
                            if (scan2.length != 1) {
                                ((DictionaryStore) owner).postWarning("Warning: There were (" + scan2.length + ") dictionaries in the archive");
                            }
                            file2 = scan2[0];
                        }
                    }
                }
                // file2 is null when the work was already handed off or ended, so only a directly
                // usable file or a single extracted file reaches the import below.
                if (file2 != null) {
                    BackgroundTask backgroundTask = null;
                    // Everything but type 3 and the directly supported formats is converted, after the user agrees
                    boolean needsConversion = DictionaryFormats.detectFormat(file2) != 3 && !DictionaryStore.FILE_FILTER.accept(file2);
                    if (needsConversion) {
                        DictionaryStore dictionaryStore = ((DictionaryStore)owner);
                        // bl flags format 6 for the dialog. The type name is found by id among the
                        // first six registered formats, falling back to UnknownDictionaryType. The
                        // description holds that name, the source file name and today's date in
                        // the default locale format.
                        boolean bl = DictionaryFormats.detectFormat(file2) == 6;
                        int type = DictionaryFormats.detectFormat(file2);
                        DictionaryBase[] types = DictionaryFormats.formats;
                        String typeName = "UnknownDictionaryType";
                        for (int i = 0; i < 6; i++) {
                            DictionaryBase dictionaryType = types[i];
                            if (dictionaryType.getId() == type) {
                                typeName = dictionaryType.getName();
                                break;
                            }
                        }
                        String description = typeName + " Dictionary" + "\nSource: " + file2.getName() + "\nCreated: "
                                + DateFormat.getDateInstance().format(new Date(System.currentTimeMillis()));
                        String name = file2.getName();
                        DictManActivity dictManActivity = dictionaryStore.app.dictManActivity;
                        // With no live management activity there is nowhere to ask, so
                        // backgroundTask stays null and a file that needs conversion ends as
                        // Cancelled.
                        if (dictManActivity == null || dictManActivity.finished) {
                            dictManActivity = null;
                        }
                        if (dictManActivity != null) {
                            // The answered flag is cleared under the shared lock before the dialog
                            // is posted, so an answer left from an earlier import is not taken for
                            // this one.
                            synchronized (dictionaryStore.convertLock) {
                                dictionaryStore.convertAnswered = false;
                            }
                            dictionaryStore.app.postToMain(new ConvertDialogTask(dictionaryStore, bl, dictManActivity, name, description));
                            // Poll until the dialog on the main thread has stored the user's answer
                            Object waiter = new Object();
                            boolean answered = false;
                            // This loop blocks the calling thread until the posted dialog task
                            // sets convertAnswered. It must therefore not run on the thread that
                            // executes postToMain tasks, or it would never end. The 100 ms wait on
                            // a local object only paces the checks.
                            do {
                                synchronized (waiter) {
                                    try {
                                        waiter.wait(100L);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                synchronized (dictionaryStore.convertLock) {
                                    if (dictionaryStore.convertAnswered) {
                                        synchronized (waiter) {
                                            try {
                                                waiter.notifyAll();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            answered = true;
                                        }
                                    }
                                }
                            } while (!answered);
                            // A null convertResult is treated as a refusal by the check below.
                            backgroundTask = dictionaryStore.convertResult;
                        }
                    }
                    // A file that needs conversion goes ahead only with a non-null converter task;
                    // a file that needs none is imported with a null one.
                    if (needsConversion && backgroundTask == null) {
                        ((DictionaryTask5) listener).finish("Cancelled");
                    } else {
                        DictionaryStore.importFile(file2, backgroundTask, (DictionaryTask5) listener, (String) label, false);
                    }
                }
                // The scratch directory is deleted only after importFile returns, because the
                // extracted file2 can live inside it.
                if (tempDir != null) {
                    FileUtils.deleteRecursively(tempDir);
                }
            }
            return;
            // Filtered browser: lists the directory through the FileFilter in listener and reports
            // through the FileCallback in label.
            case 1: {
                File[] files = null;
                FileCallback callback = (FileCallback) label;
                ForaApplication app = (ForaApplication) owner;
                File file = source;
                Activity activity = (Activity) target;
                // When no dialog can be shown, the callback gets null at once.
                if (ForaApplication.canShowDialog(activity)) {
                    if (file != null && file.isDirectory()) {
                        try {
                            // A failure to list is handled like a null result and falls through to
                            // the toast branch.
                            files = file.listFiles((FileFilter) listener);
                        } catch (Exception exception) {
                        }
                        if (files != null) {
                            // The listed directory is stored as the application's external
                            // directory before the dialog opens.
                            app.externalDir = file;
                            Arrays.sort(files, new MultiComparator(18));
                            int size = files.length;
                            String[] choices = new String[size];
                            // Directory names get a trailing slash so they can be told apart from
                            // files. Entries keep the sorted order, so item i is files[i].
                            for (int i = 0; i < size; ++i) {
                                File file3 = files[i];
                                String title = file3.getName();
                                if (file3.isDirectory()) {
                                    title = title + "/";
                                }
                                choices[i] = title;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setItems(choices, new DialogClickListener(2, this, files));
                            builder.setPositiveButton("Up", new StorageChooserListener(this, 0));
                            builder.setNegativeButton(ForaApplication.CANCEL_TEXT, new StorageChooserListener(this, 1));
                            String absolutePath = file.getAbsolutePath();
                            // The 20-character shared-storage prefix is trimmed from the title, so
                            // /storage/emulated/0/Download shows as Download.
                            if (absolutePath != null && absolutePath.startsWith("/storage/emulated/0/")) {
                                absolutePath = absolutePath.substring(20);
                            }
                            builder.setTitle(absolutePath);
                            Dialog dialog = builder.create();
                            dialog.setOwnerActivity(activity);
                            dialog.show();
                        } else {
                            app.showToast("Can't browse", false);
                            // The callback is not called on this path; a follow-up task built from
                            // this one is posted after two seconds.
                            app.postDelayed(2000L, new TaskRunner(29, this));
                        }
                    } else {
                        callback.onFileReady(null);
                        app.showToast("Can't browse", false);
                    }
                } else {
                    callback.onFileReady(null);
                }
            }
            return;
            // Unfiltered browser: lists every entry, reports through the FileCallback in listener,
            // and uses label as the text of a third, neutral button. Each of the three buttons
            // gets its own NavigationListener mode.
            default: {
                FileCallback fileSink = (FileCallback) listener;
                ForaApplication app = (ForaApplication) owner;
                File file = source;
                Activity activity = (Activity) target;
                if (ForaApplication.canShowDialog(activity)) {
                    if (file != null && file.isDirectory()) {
                        File[] files = null;
                        try {
                            files = file.listFiles();
                        } catch (Exception exception) {
                        }
                        if (files != null) {
                            app.externalDir = file;
                            Arrays.sort(files, new MultiComparator(19));
                            int size = files.length;
                            String[] choices = new String[size];
                            for (int i = 0; i < size; ++i) {
                                File entry = files[i];
                                String title = entry.getName();
                                if (entry.isDirectory()) {
                                    title = title + "/";
                                }
                                choices[i] = title;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setItems(choices, new DialogClickListener(3, this, files));
                            builder.setPositiveButton("Up", new NavigationListener(this, 0));
                            builder.setNeutralButton((String) label, new NavigationListener(this, 1));
                            builder.setNegativeButton(ForaApplication.CANCEL_TEXT, new NavigationListener(this, 2));
                            String absolutePath = file.getAbsolutePath();
                            if (absolutePath != null && absolutePath.startsWith("/storage/emulated/0/")) {
                                absolutePath = absolutePath.substring(20);
                            }
                            builder.setTitle(absolutePath);
                            Dialog dialog = builder.create();
                            dialog.setOwnerActivity(activity);
                            dialog.show();
                        } else {
                            app.showToast("Can't browse", false);
                            // Same two-second delay as the filtered browser, but with a different
                            // follow-up task.
                            app.postDelayed(2000L, new ForaTask(0, this));
                        }
                    } else {
                        fileSink.onFileReady(null);
                        app.showToast("Can't browse", false);
                    }
                } else {
                    fileSink.onFileReady(null);
                }
            }
        }
	}


}
