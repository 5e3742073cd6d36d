package unnamed;

import android.view.View;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Random;

import org.jsoup.parser.Parser;

/**
 * Shared static helpers (sizes, threads, random ids, HTML to text). As a base class it is the
 * container an activity delegate offers its views through.
 */
public abstract class Preconditions {
    public static final Random RANDOM = new Random();

    public final int kind;

    public Preconditions(int kind) {
        this.kind = kind;
    }

    public abstract View findViewById(int id);

    public abstract boolean hasWindow();

    public static Random getRandom() {
        return RANDOM;
    }

    public static Thread startThread(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.start();
        return thread;
    }

    /**
     * Size in megabytes, for example 1572864 gives "1.5 MB".
     */
    public static String formatSize(long bytes) {
        return new DecimalFormat("#.## MB").format(bytes / 1048576.0D);
    }

    /**
     * part as a percentage of total, for example 40 of 100 gives "40%".
     */
    public static String formatPercent(long part, long total) {
        return new DecimalFormat("#.##").format(part * 100.0D / Math.max(1L, total)) + "%";
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    /**
     * Plain text of an HTML fragment: line breaks and block ends become new lines, other tags are
     * dropped, entities are decoded and runs of spaces collapse to one.
     */
    public static String htmlToText(String html) {
        String text = html.replaceAll("(?i)<br\\s*/?>|</(p|div|li|tr|h[1-6])\\s*>", "\n");
        text = text.replaceAll("<[^>]*>", "");
        text = Parser.unescapeEntities(text, false);
        text = text.replace('\u00a0', ' ').replaceAll("[ \\t\\x0B\\f\\r]+", " ");
        return text.replaceAll(" *\n *", "\n").replaceAll("\n{3,}", "\n\n").trim();
    }
}
