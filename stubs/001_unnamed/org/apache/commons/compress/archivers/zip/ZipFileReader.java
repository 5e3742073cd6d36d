// Stands in for the app's zip reader kept in commons-compress' package: lists an archive as FileEntry records and opens them; commons-compress' ZipFile does the reading.
package org.apache.commons.compress.archivers.zip;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FileEntry;

public final class ZipFileReader implements Closeable {
    private final File file;
    private final ZipFile zip;
    // Central directory order; FileEntry.order is a position in this list.
    private final List<ZipArchiveEntry> entries;
    private RandomAccessFile archive;

    public ZipFileReader(File file) throws IOException {
        this.file = file;
        this.zip = ZipFile.builder().setFile(file).get();
        this.entries = Collections.list(zip.getEntries());
    }

    /**
     * One FileEntry per file of the archive (directories are left out): name, time, size,
     * compression method as kind and the position in the central directory as order.
     */
    public ArrayList getAllEntries() {
        ArrayList<FileEntry> list = new ArrayList<>(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            ZipArchiveEntry e = entries.get(i);
            if (!e.isDirectory()) {
                list.add(new FileEntry(e.getName(), e.getTime(), e.getSize(), e.getMethod(), i));
            }
        }
        return list;
    }

    /**
     * The uncompressed data of the entry, found by name, or by order when the entry was read back
     * from an index without its path. Null when the archive has no such entry.
     */
    public InputStream getInputStream(FileEntry entry) throws IOException {
        ZipArchiveEntry e;
        if (entry.path != null) {
            e = zip.getEntry(entry.path);
        } else {
            e = entry.order >= 0 && entry.order < entries.size() ? entries.get(entry.order) : null;
        }
        return e != null ? zip.getInputStream(e) : null;
    }

    /**
     * The archive opened for raw reads, the same object on every call; callers lock on it while
     * they seek and read.
     */
    public static RandomAccessFile d(ZipFileReader reader) throws IOException {
        synchronized (reader) {
            if (reader.archive == null) {
                reader.archive = new RandomAccessFile(reader.file, "r");
            }
            return reader.archive;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            zip.close();
        } finally {
            synchronized (this) {
                if (archive != null) {
                    archive.close();
                    archive = null;
                }
            }
        }
    }
}
