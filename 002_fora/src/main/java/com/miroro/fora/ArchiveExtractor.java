package com.miroro.fora;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * A simple compressed-files expander utility. The supported types are
 * <code>.zip</code>, <code>.tar.gz</code>, <code>.tgz</code>, <code>.gz</code>,
 * <code>.tar.bz2</code>, <code>.tar.bzip2</code> and <code>.tar.tar</code>.
 * It extracts files from a compressed format to a specific directory. By
 * specifying certain suffixes, some file-types can be excluded from the
 * expanding-process. The extraction can be stopped by an
 * {@link AbortChecker}.
 */
public final class ArchiveExtractor {

    /**
     * Constructs a new extractor.
     * @param archiveStream Input-stream of the archive.
     * @param name Name of the archive (used for type-checking).
     */
    public ArchiveExtractor(InputStream archiveStream, String name) {
        // The stream is consumed by extract. The name only picks the format through its suffix.
        input = archiveStream;
        fileName = name;
    }

    /**
     * Performs the actual expansion process.
     * @param targetDir The target directory.
     * @param ignoredSuffixes Suffixes of files which are not extracted.
     * @param abortChecker Checker to stop extraction.
     * @return <code>true</code> if the extraction was successful, <code>false</code> otherwise.
     */
    public final boolean extract(File targetDir, String[] ignoredSuffixes,
            AbortChecker abortChecker) {

        String out = targetDir.getAbsolutePath();
        // Kept in fields because isExcluded and copyStream read them.
        this.ignoredSuffixes = ignoredSuffixes;
        this.abortChecker = abortChecker;

        try {
            if (matchesExtension(".zip")) {
                final ZipInputStream zipIn = new ZipInputStream(input);
                try {
                ZipEntry entry = zipIn.getNextEntry();
                while (entry != null) {
                    // Checked once per entry. copyStream also polls during the copy.
                    if (abortChecker.isAborted()) {
                        throw new RuntimeException("Aborted by User");
                    }
                    String file = entry.getName();
                    if (!isExcluded(file)) {
                        // Throws for names resolving outside the target, such as "../x".
                        final File newFile = resolveEntry(out, file);
                        if (!entry.isDirectory()) {
                            if (!newFile.getParentFile().exists()) {
                                ensureDirectory(newFile.getParentFile());
                            }
                            FileOutputStream output1 = new FileOutputStream(newFile);
                            // ZipInputStream returns -1 at the end of the current entry, so only
                            // that entry is copied.
                            try {
                                copyStream(zipIn, output1);
                            } finally {
                                output1.close();
                            }
                        } else {
                            ensureDirectory(newFile);
                        }
                    }
                    entry = zipIn.getNextEntry();
                }
                } finally {
                zipIn.close();
                }
                return true;
            }
            // Must be tested before ".gz", or "x.tar.gz" would only be gunzipped instead of
            // unpacked.
            if (matchesExtension(".tar.gz") || matchesExtension(".tgz")) {
                extractTar(new GZIPInputStream(input), out);
                return true;
            }
            if (matchesExtension(".gz")) {
                
                // Output is the archive name without its last extension, so "data.csv.gz" becomes
                // "data.csv". A name without a dot is used as is.
                final File file = new File(targetDir, fileName.lastIndexOf(".") != -1
                        ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName);
                final FileOutputStream output = new FileOutputStream(file);                
                try {
                    final GZIPInputStream gzipIn = new GZIPInputStream(input);
                    try {
                        copyStream(gzipIn, output);
                    } finally {
                        gzipIn.close();
                    }
                } finally {
                    output.close();
                }
                return true;
            }
            if (matchesExtension(".tar.bz2") || matchesExtension(".tar.bzip2")) {
                extractTar(new BZip2CompressorInputStream(input), out);
                return true;
            }
            if (matchesExtension(".tar.tar")) {
                extractTar(input, out);
                return true;
            }
        } catch (Exception e) {
            // Any failure, an abort included, is logged and reported as false. Files already
            // written stay in place.
            TextUtils.log(e.toString());
            return false;
        }

        // Reached only when no known suffix matched.
        throw new UnsupportedArchiveException(this, fileName);
    }

    private void extractTar(InputStream tarStream, String out) throws IOException {        
        final TarArchiveInputStream tarIn = new TarArchiveInputStream(tarStream);
        try {
        TarArchiveEntry entry = tarIn.getNextEntry();
        while (entry != null) {
            if (abortChecker.isAborted()) {
                throw new RuntimeException("Aborted by User");
            }
            final String file1 = entry.getName();
            if (!isExcluded(file1)) {
                File newFile = resolveEntry(out, file1);
                // In tar headers type flag '5' marks a directory. A trailing "/" is treated the
                // same way.
                if (entry.getLinkFlag() == (byte) '5' || entry.getName().endsWith("/")) {
                    ensureDirectory(newFile);
                } else {
                    // Parent directories are created on demand, since a file entry may come before
                    // any entry for its directory.
                    if (!newFile.getParentFile().exists()) {
                        ensureDirectory(newFile.getParentFile());
                    }
                    FileOutputStream output = new FileOutputStream(newFile);
                    try {
                        copyStream(tarIn, output);
                    } finally {
                        output.close();
                    }
                }
            }
            entry = tarIn.getNextEntry();
        }
        } finally {
        tarIn.close();
        }
    }

    private void copyStream(InputStream input, OutputStream output) throws IOException {
        int bytesRead;
        final byte[] buffer = new byte[2048];
        // An abort ends this copy and is reported by throwing.
        while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1 && !abortChecker.isAborted()) {
            output.write(buffer, 0, bytesRead);
        }
        if (abortChecker.isAborted()) {
            throw new RuntimeException("Aborted by User");
        }
    }

    private static File resolveEntry(String out, String name) throws IOException {
        final File target = new File(out + File.separatorChar + name);
        final String basePath = new File(out).getCanonicalPath();
        // The trailing separator keeps "/out2/x" from passing for the base "/out". The base itself
        // may already end in a separator, as a root does.
        final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        final String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target directory: " + name);
        }
        return target;
    }

    private static void ensureDirectory(File target) {
        if (!target.mkdirs() && !target.isDirectory()) {
            throw new RuntimeException("Can't create dirs: " + target.getAbsolutePath());
        }
    }

    private boolean isExcluded(String fileName) {
        boolean result = false;
        for (String ignored : ignoredSuffixes) {
            // Any matching suffix excludes the entry. The match is case-sensitive, and an empty
            // suffix excludes every entry.
            result |= fileName.endsWith(ignored);
        }
        return result;
    }

    /**
     * Returns <code>true</code> if the file name uses the given
     * extension. The file name is padded in front so that the check
     * from the end of the name works for short names as well.
     * @param extension Extension to be used to check for the file type.
     * @return <code>true</code> if there is a match, <code>false</code>
     *         otherwise.
     */
    private boolean matchesExtension(String extension) {
        // The 16-character pad keeps the start index from going negative. "a.gz" tested against
        // ".tar.gz" compares "___a.gz" instead of throwing. Case is ignored, so "X.ZIP" matches.
        return ("________________" + fileName).substring("________________".length()
                      + fileName.length() - extension.length()).equalsIgnoreCase(extension);
    }

    private String[] ignoredSuffixes;
    private InputStream input;
    private String fileName;
    private AbortChecker abortChecker;

}
