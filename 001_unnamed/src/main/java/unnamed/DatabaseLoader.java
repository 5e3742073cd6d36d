/*
 * Holds what a profile install needs: an executor, a callback, an asset name, a target file and a
 * version tag picked from the platform level at construction. openAsset opens a packaged asset
 * through its file descriptor and reports compressed assets to the callback. post hands a result
 * code and a value to the executor inside a ResultDispatch.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class DatabaseLoader {
    public final Executor executor;
    public final InstallCallback callback;
    public final String name;
    public final File file;
    public final byte[] desiredVersion;
    public ProfileEntry[] profiles;
    public byte[] profileData;
    public boolean processed;

    public DatabaseLoader(final AssetManager manager, final Executor executor, final InstallCallback callback, final String name, final File file) {
        this.processed = false;
        this.executor = executor;
        this.callback = callback;
        this.name = name;
        this.file = file;
        byte[] version = null;
        // Pick the version matching the running platform; unknown platforms get none.
        versionChosen: {
            legacyVersion: {
                // Levels 24 and 25 get VERSION_API24, 26 and 27 get their own tags, 28 to 30 share
                // VERSION_API28, and 31 or above gets VERSION_API31. For example, 29 lands in the
                // 28 to 30 case, while 23 reaches default, fails the test and leaves null.
                switch (Build.VERSION.SDK_INT) {
                    default: {
                        if (Build.VERSION.SDK_INT >= 31) {
                            version = ExtensionMatcher.VERSION_API31;
                            break;
                        }
                        break;
                    }
                    case 27: {
                        version = ExtensionMatcher.VERSION_API27;
                        break;
                    }
                    case 26: {
                        version = ExtensionMatcher.VERSION_API26;
                        break;
                    }
                    case 28:
                    case 29:
                    case 30: {
                        version = ExtensionMatcher.VERSION_API28;
                        break;
                    }
                    case 24:
                    case 25: {
                        // Leaving only the inner block skips the break below, so control reaches
                        // the API24 assignment.
                        break legacyVersion;
                    }
                }
                break versionChosen;
            }
            version = ExtensionMatcher.VERSION_API24;
        }
        this.desiredVersion = version;
    }

    /**
     * Returns null when the asset cannot be opened. openFd fails for assets stored compressed, and
     * only a message naming that case triggers onCompressedAsset. Other IOExceptions propagate to
     * the caller.
     */
    public final FileInputStream openAsset(final AssetManager assetManager, final String s) throws IOException {
        try {
            final AssetFileDescriptor fd = assetManager.openFd(s);
            return fd.createInputStream();
        }
        catch (FileNotFoundException ex) {
            final String message = ex.getMessage();
            if (message != null && message.contains((CharSequence)"compressed")) {
                this.callback.onCompressedAsset();
            }
            return null;
        }
    }

    public final void post(final int n, final Serializable s) {
        this.executor.execute(new ResultDispatch(n, 2, this, s));
    }
}
