package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

/** Finds the files a filter accepts in a folder and all its sub-folders. */
public final class FileScanner {
    /** At most this many files are returned. */
    public static final int LIMIT = 2048;

    public File[] scan(File dir, FileFilter filter) {
        ArrayList<File> found = new ArrayList<>();
        walk(dir, filter, found);
        return found.toArray(new File[0]);
    }

    private static void walk(File dir, FileFilter filter, ArrayList<File> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (found.size() >= LIMIT) {
                return;
            }
            if (f.isDirectory()) {
                walk(f, filter, found);
            } else if (filter.accept(f)) {
                found.add(f);
            }
        }
    }
}
