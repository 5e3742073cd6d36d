/*
 * Shared base for importers that feed articles into an ArticleProcessor and then store a database
 * folder. A subclass's load calls canProceed first. It then writes articles and calls advance with
 * the bytes consumed, and ends with finish on success or fail on error. advance and finish report
 * percentages to the LoadCallback and throw AbortException once it reports cancellation. finish
 * also has the processor sort, and writes a properties XML file describing the dictionary when the
 * processor names one.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public abstract class ArticleDictionaryBuilder  {
    protected String title;
    protected String description;
    protected Locale indexLocale;
    protected Locale contentsLocale;
    protected ArticleProcessor writer;

    private String directory;
    private String fileName;
    private String errorMessage;
    protected String sourceType;
    protected int articleCount;
    protected LoadCallback listener;
    private long bytesRead;
    /**
     * Byte size of the input, set by the subclass before reading; it is the denominator of every
     * progress percentage.
     */
    long totalSize;
    private int progressCount;

    public ArticleDictionaryBuilder(String lDir, String databaseName, ArticleProcessor target, boolean forceRebuild, LoadCallback listener2) {
        this.errorMessage = null;
        this.bytesRead = 0;
        this.totalSize = 0;
        this.progressCount = 0;
        this.title = "";
        this.description = "";
        this.indexLocale = Locale.ENGLISH;
        this.contentsLocale = Locale.ENGLISH;
        this.sourceType = "XDXF";
        this.articleCount = 0;
        this.directory = lDir;
        this.fileName = databaseName;
        this.writer = target;
        this.listener = listener2;
    }

    public final String getError() {
        return this.errorMessage;
    }

    /**
     * When the processor is not open, this flushes it and returns false, so load returns null
     * without recording an error.
     */
    protected final boolean canProceed() {
        if (this.writer.isOpen()) {
            return true;
        }
        this.writer.flush();
        return false;
    }

    /**
     * Returns null so callers can write return fail(...); getError then reports the message.
     */
    protected final String fail(String message) {
        this.errorMessage = message;
        this.writer.flush();
        return null;
    }

    /**
     * Forces a 100 percent report and checks for cancellation, then lets the processor sort with
     * progress through ProgressAdapter. The database is the folder directory/fileName, and the
     * definition file, if named, is written inside it. Returns the absolute folder path, or null
     * after recording the error if writing fails.
     */
    protected final String finish() throws IOException {
        this.bytesRead = this.totalSize;
        advance(0, true);
        this.listener.onEntry("Sorting articles..", 100);
        checkAborted();
        this.writer.process(new ProgressAdapter(this));
        File tofile = new File(this.directory, this.fileName);
        if (this.writer.definition != null) {
            Properties properties = new LocalDictionary(this.title, this.description, this.indexLocale, this.contentsLocale, this.sourceType, this.articleCount).toProperties();
            File file = new File(tofile, this.writer.definition);
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
                properties.storeToXML(stream, "Local Database Information: " + this.title);
                stream.close();
                String absolutePath = tofile.getAbsolutePath();
                return absolutePath;
            } catch (Exception e) {
                fail(e.toString());
                return null;
            } finally {
                // Closes the stream when an exception skipped the close inside the try; close
                // errors are ignored.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e2) {
                    }
                }
            }
        }
        return tofile.getAbsolutePath();
    }

    // progress is reported on forced updates and on every 32nd call otherwise
    protected final void advance(int increment, boolean force) {
        this.bytesRead += (long) increment;
        // Because of the post-increment, calls 0, 32, 64 and so on report. Math.max keeps a
        // totalSize of 0 from dividing by zero; for example, bytesRead 512 of totalSize 2048
        // reports 25.
        if (force || this.progressCount++ % 32 == 0) {
            this.listener.onEntry(null, (int) ((this.bytesRead * 100) / Math.max(1, this.totalSize)));
            checkAborted();
        }
    }

    private void checkAborted() {
        if (this.listener.isCancelled()) {
            // AbortException is unchecked, so it passes up through the article loops to load's
            // catch, which records "Aborted by User" through toString.
            throw new AbortException(this, "Aborted by User");
        }
    }

    /**
     * Emits digits most significant first over a 64-character alphabet: 100 = 1*64 + 36 gives
     * "Bk", and 0 gives "A" because the loop body runs once. The value must be non-negative for
     * the digit index to be valid.
     */
    public static String encodeBase64(long value) {
        String retval = "";
        do {
            long l = value % 64;
            value = (value - l) / 64;
            retval = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt((int) l) + retval;
        } while (value != 0);
        return retval;
    }

    public static long decodeBase64(String data) {
        long result = 0;
        char[] charArray = data.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // Each character's position in the alphabet is weighted by 64 to the power of its
            // distance from the end, so "Bk" decodes to 1*64 + 36 = 100.
            result = (long) (((double) result) + (((double) "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(charArray[i])) * Math.pow(64.0d, (double) ((charArray.length - 1) - i))));
        }
        return result;
    }
}
