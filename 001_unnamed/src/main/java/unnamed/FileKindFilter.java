/*
 * FileFilter whose test is chosen by a kind code fixed at construction. The tests combine
 * directory and regular-file checks, extension and suffix checks, checks on hidden or dot-prefixed
 * names, and calls to DictionaryFormats, DictionaryStore and ExtensionMatcher. Kinds 4, 5 and 6
 * behave the same. Any code outside 0–14, including negative codes, falls through to the last
 * branch, which accepts directories and .zip files.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class FileKindFilter implements FileFilter {

    public final int kind;

    public FileKindFilter(int i) {
        this.kind = i;
    }

    @Override
    public final boolean accept(File file) {
        int i = this.kind;
        boolean z = false;
        // Kind 0 accepts only regular files with a .zip extension. A directory passes the first
        // test but fails isFile.
        if (i == 0) {
            if (!file.isDirectory() && !FileUtils.hasExtension(file, ".zip")) {
                return false;
            }
            if (!file.isFile()) {
                return false;
            }
            return true;
        } else if (i == 1) {
            // Kind 1 accepts directories, files that DictionaryFormats recognises, and files
            // accepted by DictionaryStore.FILE_FILTER. Other files fall back to the suffix check
            // below.
            if (file.isDirectory() || DictionaryFormats.detectFormat(file) != -1 || DictionaryStore.FILE_FILTER.accept(file)) {
                return true;
            }
            // Otherwise accept only paths ending in one of the known suffixes
            String absolutePath = file.getAbsolutePath();
            String[] strArr = DictionaryBase.knownSuffixes;
            int i2 = 0;
            // Checks only the first 10 entries of knownSuffixes against the lowercased absolute
            // path. z is still false here, so no match means rejection.
            while (true) {
                if (i2 >= 10) {
                    return z;
                }
                if (absolutePath.toLowerCase().endsWith(strArr[i2])) {
                    break;
                }
                i2++;
            }
            return true;
        } else if (i == 2) {
            // Kind 2 tests only the leading dot and ignores the platform's hidden attribute.
            if (!file.getName().startsWith(".")) {
                return true;
            }
            return false;
        } else if (i == 3) {
            return DictionaryStore.hasSuffix(file, ".zip");
        } else {
            if (i == 4) {
                return file.isDirectory();
            }
            if (i == 5) {
                return file.isDirectory();
            }
            if (i == 6) {
                return file.isDirectory();
            }
            if (i == 7) {
                return DictionaryStore.FILE_FILTER.accept(file);
            }
            if (i == 8) {
                // Kind 8 needs a .aff file whose paired file from ExtensionMatcher exists as a
                // regular file.
                return DictionaryStore.hasSuffix(file, ".aff") && ExtensionMatcher.pairedFile(file).isFile();
            }
            if (i == 9) {
                // Kind 9 accepts hidden or dot-named files, the opposite of kind 10.
                if (file.isHidden() || file.getName().startsWith(".")) {
                    return true;
                }
                return false;
            } else if (i != 10) {
                if (i == 11) {
                    // Kind 11 accepts only a directory named exactly res_cache.
                    if (file.isDirectory() && "res_cache".equals(file.getName())) {
                        return true;
                    }
                    return false;
                } else if (i == 12) {
                    // matches requires the whole absolute path to fit IMAGE_PATTERN, not just its
                    // end.
                    if (file.isDirectory() || (file.isFile() && AppSettings.IMAGE_PATTERN.matcher(file.getAbsolutePath()).matches())) {
                        return true;
                    }
                    return false;
                } else if (i == 13) {
                    return file.isDirectory() || FileUtils.hasAnyExtension(file, new String[]{".idx", ".idx.gz"});
                } else if (i == 14) {
                    return file.isDirectory() || FileUtils.hasExtension(file, ".xml");
                } else {
                    return file.isDirectory() || FileUtils.hasExtension(file, ".zip");
                }
            } else if (file.isHidden()) {
                return false;
            } else {
                if (!file.getName().startsWith(".")) {
                    z = true;
                }
                return z;
            }
        }
    }
}
