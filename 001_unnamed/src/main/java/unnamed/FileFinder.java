/*
 * Walks a folder tree depth first: find starts collect at the root, and collect recurses into
 * sub-folders, which never reach the filter, and adds each accepted file to found.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

/**
 * Collects the files under a folder, at any depth, that the filter accepts.
 */
public final class FileFinder {
    /**
     * Never cleared, so a second find on the same instance also returns the files from earlier
     * calls.
     */
    public final ArrayList found = new ArrayList();

    public final File[] find(File root, FileFilter filter) {
        collect(root, filter);
        return (File[]) this.found.toArray(new File[0]);
    }

    public final void collect(File dir, FileFilter filter) {
        File[] files = dir.listFiles();
        // listFiles gives null for a path that is not a folder or cannot be read; that branch then
        // adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, filter);
            } else if (filter.accept(file)) {
                this.found.add(file);
            }
        }
    }
}
