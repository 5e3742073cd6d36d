/*
 * Serves as the base of the import's file formats: each subclass gives a converter type number, a
 * name and a test on a file. The static helpers serve the import. extract picks a decoder chain
 * from the lower-cased file name, and unpack writes each entry, refusing any whose canonical path
 * leaves the target folder. zipFolder and addToZip write a folder tree back into a ZIP.
 * stripExtensions and matchesSuffixes find the companion files next to a dictionary file.
 */
package unnamed;

import com.miroro.fora.DictManActivity;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.xz.XZCompressorInputStream;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * A dictionary file format the import recognises (by file name), and the file helpers of the
 * import: archive extraction, companion files, quiet closing.
 */
public abstract class DictionaryBase {
    /** Archive suffixes the import unpacks, compound ones first. */
    public static final String[] knownSuffixes = DictManActivity.archiveSuffixes;

    /** The converter's type number of the format. */
    public abstract int getId();

    public abstract String getName();

    public abstract boolean acceptsFile(File file);

    public static boolean matchesExtensions(File file, String[] extensions) {
        return FileUtils.hasAnyExtension(file, extensions);
    }

    /** True when a file with file's name, less its extensions, plus one of suffixes is beside it. */
    public static boolean matchesSuffixes(File file, String[] suffixes) {
        String name = file.getName();
        // A trailing .gz counts as one more extension: for "words.idx.gz" two are stripped, giving
        // "words", while "words.ifo" loses one and also gives "words".
        String base = stripExtensions(name.toLowerCase(Locale.ENGLISH).endsWith(".gz") ? 2 : 1, name);
        for (String suffix : suffixes) {
            // A bare file name has a null parent, and File then takes the name alone, relative to
            // the working folder.
            if (new File(file.getParentFile(), base + suffix).isFile()) {
                return true;
            }
        }
        return false;
    }

    /** name without its last count extensions: (2, "a.idx.gz") gives "a". */
    public static String stripExtensions(int count, String name) {
        for (int i = 0; i < count; i++) {
            int dot = name.lastIndexOf('.');
            // A name with no dot, or whose only dot is the first character, is kept whole, and
            // stripping stops early: (2, "a.b") gives "a".
            if (dot <= 0) {
                break;
            }
            name = name.substring(0, dot);
        }
        return name;
    }

    /**
     * A null argument is allowed, and any failure in close is swallowed.
     */
    public static void closeQuietly(AutoCloseable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void copyToFile(InputStream in, File target) throws IOException {
        FileUtils.writeStream(target, in);
    }

    /** Unpacks a .zip, tar (.tar.gz, .tgz, .tar.bz2, .tar.xz, ...) or single .gz/.xz file into dir. */
    public static void extract(File archive, File dir, MultiWrapper progress) throws IOException {
        // The name is lower-cased once, so every suffix test ignores case. Compound tar suffixes
        // are tested before plain .gz and .xz; otherwise "x.tar.gz" would be written as one
        // decompressed file "x.tar".
        String name = archive.getName().toLowerCase(Locale.ENGLISH);
        // The file is closed when extraction ends, including on error.
        try (InputStream raw = new BufferedInputStream(new FileInputStream(archive))) {
            if (name.endsWith(".zip")) {
                unpack(new ZipArchiveInputStream(raw), dir);
            } else if (name.endsWith(".tar.gz") || name.endsWith(".tgz")) {
                unpack(new TarArchiveInputStream(new GzipCompressorInputStream(raw)), dir);
            } else if (name.endsWith(".tar.bz2") || name.endsWith(".tar.bzip2")) {
                unpack(new TarArchiveInputStream(new BZip2CompressorInputStream(raw)), dir);
            } else if (name.endsWith(".tar.xz") || name.endsWith(".txz")) {
                unpack(new TarArchiveInputStream(new XZCompressorInputStream(raw)), dir);
            } else if (name.endsWith(".tar.tar") || name.endsWith(".tar")) {
                unpack(new TarArchiveInputStream(raw), dir);
            } else if (name.endsWith(".gz")) {
                // A single .gz holds one file, named after the archive less its last extension in
                // its original case: "Words.dict.gz" gives "Words.dict" in dir.
                FileUtils.writeStream(new File(dir, stripExtensions(1, archive.getName())), new GzipCompressorInputStream(raw));
            } else if (name.endsWith(".xz")) {
                FileUtils.writeStream(new File(dir, stripExtensions(1, archive.getName())), new XZCompressorInputStream(raw));
            } else {
                // Any other name fails before a byte is read.
                throw new IOException("Not an archive: " + archive.getName());
            }
        }
    }

    /**
     * Writes the files of folder (and its sub-folders) that either filter accepts into zip, under
     * the entry prefix name.
     */
    public static void zipFolder(File folder, File zip, String name, java.io.FileFilter filter, java.io.FileFilter alsoAccept)
            throws IOException {
        // The ZIP is finished and closed even when adding throws, which leaves a partial file.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            addToZip(out, folder, name, filter, alsoAccept);
        }
    }

    private static void addToZip(java.util.zip.ZipOutputStream out, File dir, String prefix, java.io.FileFilter filter,
                                 java.io.FileFilter alsoAccept) throws IOException {
        // listFiles gives null for a non-folder or an I/O error, and that folder is then skipped
        // rather than failing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Entry names always use '/': with prefix "dict", the file a/b.txt becomes
            // "dict/a/b.txt".
            String entry = prefix + "/" + f.getName();
            if (f.isDirectory()) {
                // Only alsoAccept decides on sub-folders, so a folder that only filter accepts is
                // not descended into.
                if (alsoAccept.accept(f)) {
                    addToZip(out, f, entry, filter, alsoAccept);
                }
            } else if (filter.accept(f) || alsoAccept.accept(f)) {
                out.putNextEntry(new java.util.zip.ZipEntry(entry));
                try (InputStream in = new FileInputStream(f)) {
                    // The copy writes into the open entry; closeEntry must follow before the next
                    // putNextEntry.
                    FileUtils.copy(in, out);
                }
                out.closeEntry();
            }
        }
    }

    private static void unpack(ArchiveInputStream in, File dir) throws IOException {
        // The trailing separator keeps a sibling folder sharing the prefix, such as "/x/dict2"
        // beside "/x/dict", from passing the startsWith test.
        String root = dir.getCanonicalPath() + File.separator;
        ArchiveEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            File target = new File(dir, entry.getName());
            // Canonical paths resolve ".." parts, absolute names and symbolic links. An entry
            // landing outside dir aborts the whole extraction, and the files already written stay.
            if (!target.getCanonicalPath().startsWith(root)) {
                throw new IOException("Entry outside the target folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
                FileUtils.makeDirs(target);
            } else {
                // Archives may list a file before its folder entry, or without one, so the parents
                // are created here.
                FileUtils.makeDirs(target.getParentFile());
                try (java.io.OutputStream out = new java.io.FileOutputStream(target)) {
                    // An archive stream yields only the current entry's bytes until getNextEntry
                    // is called, so the copy stops at the entry's end.
                    FileUtils.copy(in, out);
                }
            }
        }
    }
}
