/*
 * Accepts files and directories according to two type switches, and rejects hidden or dot-prefixed
 * entries unless hidden entries are included. Accepted files must also match one of the given
 * extensions through ExtensionMatcher.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class ExtensionFileFilter
        implements FileFilter {
    public final String[] extensions;
    public final boolean includeDirectories;
    public final boolean includeFiles;
    public final boolean includeHidden;

    public ExtensionFileFilter(boolean should_accept_files, boolean should_accept_dirs,
                               String[] exts) {
        includeFiles = should_accept_files;
        includeDirectories = should_accept_dirs;
        extensions = exts;
        includeHidden = PlatformInfo.current.platform == 4;
    }

    @Override
    public final boolean accept(File file) {
        if (!(file.isFile() && includeFiles || file.isDirectory() && includeDirectories)) {
            return false;
        }
        if (!includeHidden && (file.isHidden() || file.getName().startsWith("."))) {
            return false;
        }
        // Directories that pass the earlier checks are accepted outright, and a null extension
        // array accepts every file.
        return !file.isFile() || extensions == null || ExtensionMatcher.matches(file.getName(), extensions);
    }
}
