package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * File helpers of the app. The ones the desktop converter has too hand on to
 * com.miroro.fora.FileUtils, so both parts read and write the same files the same way.
 */
public class FileUtils {
    private static final Pattern TAG = Pattern.compile("<[^<>]*>");

    public static String stripExtension(String filePath) {
        return com.miroro.fora.FileUtils.stripExtension(filePath);
    }

    public static void deleteRecursively(File file) {
        com.miroro.fora.FileUtils.deleteRecursively(file);
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void delete(File file) {
        if (file != null && file.exists()) {
            deleteRecursively(file);
        }
    }

    public static Properties readProperties(File file) {
        return com.miroro.fora.FileUtils.readProperties(file);
    }

    public static boolean writeProperties(Properties properties, File file, String comment) {
        return com.miroro.fora.FileUtils.writeProperties(properties, file, comment);
    }

    public static String readText(File file) {
        return com.miroro.fora.FileUtils.readText(file);
    }

    public static void writeText(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void copyFile(File source, File target) {
        com.miroro.fora.FileUtils.copyFile(source, target);
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /** Writes the whole stream to file and closes the stream. */
    public static void writeStream(File file, InputStream in) throws IOException {
        try (InputStream source = in; OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            copy(source, out);
        }
    }

    public static void makeDirs(File dir) {
        com.miroro.fora.FileUtils.ensureDirectory(dir);
    }

    /** Moves a file or folder, copying when a rename across file systems fails. */
    public static void moveTo(File source, File target) throws IOException {
        if (source.renameTo(target)) {
            return;
        }
        if (source.isDirectory()) {
            makeDirs(target);
            File[] files = source.listFiles();
            if (files != null) {
                for (File f : files) {
                    moveTo(f, new File(target, f.getName()));
                }
            }
        } else {
            copyFile(source, target);
            if (target.length() != source.length()) {
                throw new IOException("Cannot move " + source + " to " + target);
            }
        }
        if (!target.exists()) {
            throw new IOException("Cannot move " + source + " to " + target);
        }
        deleteRecursively(source);
    }

    /** The size of a file, or of a folder with everything in it. */
    public static long sizeOf(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    size += sizeOf(f);
                }
            }
            return size;
        }
        return file.length();
    }

    public static long fileSize(File file) {
        return sizeOf(file);
    }

    public static boolean hasExtension(File file, String extension) {
        return file.getName().toLowerCase(Locale.ENGLISH).endsWith(extension.toLowerCase(Locale.ENGLISH));
    }

    public static boolean hasAnyExtension(File file, String[] extensions) {
        for (String extension : extensions) {
            if (hasExtension(file, extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean endsWithAny(String text, String[] suffixes) {
        String lower = text.toLowerCase(Locale.ENGLISH);
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }

    /** The other spelling a media file may have in a resource ZIP: its lower-case name. */
    public static String alternateName(String name) {
        String lower = name.toLowerCase(Locale.ENGLISH);
        return lower.equals(name) ? null : lower;
    }

    /** file's path below base, or null when it is not inside base. */
    public static String relativePath(File base, File file) {
        String b = base.getAbsolutePath();
        String f = file.getAbsolutePath();
        if (!b.endsWith(File.separator)) {
            b = b + File.separator;
        }
        return f.startsWith(b) ? f.substring(b.length()) : null;
    }

    public static File resolvePath(File base, String[] parts) {
        File file = base;
        for (String part : parts) {
            file = new File(file, part);
        }
        return file;
    }

    public static File getFile(File base, String[] parts) {
        return resolvePath(base, parts);
    }

    /** Letters and digits stay; anything else becomes '_'. */
    public static String sanitize(String name) {
        return name.replaceAll("[^0-9A-Za-z]", "_");
    }

    /** Text without tags, trimmed. */
    public static String cleanText(String text) {
        return text == null ? "" : TAG.matcher(text).replaceAll("").trim();
    }

    /** A stable key for a path or name: forward slashes, lower case, trimmed. */
    public static String normalize(String text) {
        return text == null ? "" : text.replace('\\', '/').toLowerCase(Locale.ENGLISH).trim();
    }

    /** file, or file with " (n)" before its extension when that name is taken. */
    public static File uniqueFile(File file) {
        if (!file.exists()) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File candidate = file;
        for (int i = 1; candidate.exists(); i++) {
            candidate = new File(file.getParentFile(), base + " (" + i + ")" + ext);
        }
        return candidate;
    }
}
