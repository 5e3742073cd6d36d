package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.Locale;

/**
 * File name helpers of the dictionary manager and the Hunspell loader.
 */
public final class ExtensionMatcher {

    /**
     * Paths go to the native Hunspell library in one Unicode form (NFC).
     */
    public static String normalize(String path) {
        return Normalizer.normalize(path, Normalizer.Form.NFC);
    }

    /**
     * The .dic file that belongs to a Hunspell .aff file: "en_US.aff" gives "en_US.dic".
     */
    public static File pairedFile(File affFile) {
        String name = affFile.getName();
        int dot = name.lastIndexOf('.');
        return new File(affFile.getParentFile(), (dot == -1 ? name : name.substring(0, dot)) + ".dic");
    }

    /**
     * The path of a file for a list label; with shortForm the primary storage prefix is left out,
     * so "/storage/emulated/0/hunspell/en_US.dic" reads "hunspell/en_US.dic".
     */
    public static String describe(File file, boolean shortForm) {
        String path = file.getAbsolutePath();
        if (shortForm && path.startsWith("/storage/emulated/0/")) {
            return path.substring(20);
        }
        return path;
    }

    /**
     * True when the name ends with one of the extensions, ignoring case.
     */
    public static boolean matches(String name, String[] extensions) {
        String lower = name.toLowerCase(Locale.ENGLISH);
        for (String extension : extensions) {
            if (lower.endsWith(extension.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }

    /**
     * MD5 of the file's contents (16 bytes).
     */
    public static byte[] hashFile(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return digest.digest();
    }
}
