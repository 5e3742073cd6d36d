/*
 * Turns dictionary text into index records for the inherited index. parseFile opens a file,
 * optionally through a gzip decoder, decodes it with the given charset and reads the '#' header
 * lines, which set dbName and the source and target locales. flushEntry takes the keys and
 * definition gathered in pendingKeys and pendingDefinition and builds one text from them. It
 * writes that text once under each distinct cleaned, lowercased key, and then empties both
 * buffers. lineCount and entryCount are running totals kept across calls.
 */
package unnamed;

import com.miroro.fora.kernel.indexer.IndexBuilder;
import com.miroro.fora.kernel.indexer.ProgressReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public final class DictionaryIndexer extends IndexBuilder {

    /**
     * Pairs a display name with a Java charset name; "Unicode" and "UTF-16" both map to UTF-16.
     */
    public static final StringPair[] charsets = {new StringPair("Unicode", "UTF-16"), new StringPair("Latin", "windows-1252"), new StringPair("Cyrillic", "windows-1251"), new StringPair("Eastern European", "windows-1250"), new StringPair("ASCII", "US-ASCII"), new StringPair("UTF-8", "UTF-8"), new StringPair("UTF-16", "UTF-16"), new StringPair("UTF-16 Big Endian", "UTF-16BE"), new StringPair("UTF-16 Little Endian", "UTF-16LE"), new StringPair("UTF-32", "UTF-32"), new StringPair("UTF-32 Big Endian", "UTF-32BE"), new StringPair("UTF-32 Little Endian", "UTF-32LE")};

    /**
     * Pattern and replacement pairs applied in order to each search key: drop {...} groups, drop a
     * backslash-escaped \(...\) group with its trailing spaces, and keep only the inner text of
     * ['] ... [/'] markup.
     */
    public static final String[][] cleanupRules = {new String[]{"\\{(.*?)\\}", ""}, new String[]{"\\\\\\((.*?)\\\\\\)[ ]*", ""}, new String[]{"\\['\\](.*?)\\[/'\\]", "$1"}};

    public static final String[][] headerRules = {new String[]{"\\{(.*?)\\}", ""}};
    /**
     * Array sizes match the rule counts; the static block below fills them.
     */
    public static final Pattern[] cleanupPatterns = new Pattern[3], headerPatterns = new Pattern[1];
    /**
     * Group 1 is the text inside the parentheses and group 2 the spaces after them, so "$1$2"
     * keeps both and drops only the brackets.
     */
    public static final Pattern parenPattern = Pattern.compile("\\((.*?)\\)([ ]*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);

    static {
        // The loop bounds 3 and 1 must equal the lengths of cleanupRules and headerRules. DOTALL
        // lets a group span line breaks.
        int i = 0;
        while (i < 3) {
            cleanupPatterns[i] = Pattern.compile(cleanupRules[i][0], Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
            i++;
        }
        int j = 0;
        while (j < 1) {
            headerPatterns[j] = Pattern.compile(headerRules[j][0], Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
            j++;
        }
    }
    /**
     * lineCount counts lines read by parseFile. entryCount counts index writes, one per distinct
     * key rather than one per entry.
     */
    public int lineCount, entryCount;
    public ArrayList pendingKeys;
    public StringBuilder pendingDefinition;
    public ProgressReporter writer;

    public DictionaryIndexer(String str, String str2, com.miroro.fora.DictionaryWriter configSource, DictionaryTask5 dictionaryTask5) {
        super(str, str2, configSource, dictionaryTask5);
    }

    /**
     * Compares the string against ISO language codes of locales that have no country or variant.
     * "EN" becomes the plain English locale, and a full name such as "German" matches no code and
     * falls back to English.
     */
    public static Locale toLocale(String str) {
        String lowerCase = str.toLowerCase(Locale.ENGLISH);
        for (Locale locale : Locale.getAvailableLocales()) {
            if (lowerCase.equals(locale.getLanguage().toLowerCase(Locale.ENGLISH)) && locale.getCountry().length() == 0 && locale.getVariant().length() == 0) {
                return locale;
            }
        }
        return Locale.ENGLISH;
    }

    public static boolean isIndented(String str) {
        return str.startsWith(" ") || str.startsWith("\t");
    }

    /**
     * Strips one leading and one trailing quote independently after trimming. For example, ' "Foo"
     * ' gives Foo, and a lone quote gives the empty string.
     */
    public static String unquote(String str) {
        String trim = str.trim();
        if (trim.startsWith("\"")) {
            trim = trim.substring(1);
        }
        if (trim.endsWith("\"")) {
            return trim.substring(0, trim.length() - 1);
        }
        return trim;
    }

    public final void flushEntry() throws IOException {
        // If either buffer is empty, nothing is written and the pending keys and definition are
        // kept as they are.
        if (this.pendingKeys.size() != 0 && this.pendingDefinition.length() != 0) {
            // The header block lists every key with {...} groups removed, one key per line, ahead
            // of the definition.
            StringBuilder sb = new StringBuilder();
            Iterator it = this.pendingKeys.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                for (int i = 0; i < 1; i++) {
                    str = headerPatterns[i].matcher(str).replaceAll(headerRules[i][1]);
                }
                sb.append(str);
                sb.append("\n");
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append(sb.toString());
            sb2.append(this.pendingDefinition.toString());
            String sb3 = sb2.toString();
            // Collects distinct search keys in first-seen order; contains is a linear scan, which
            // is fine for the few keys per entry.
            ArrayList arrayList = new ArrayList(this.pendingKeys.size());
            Iterator it2 = this.pendingKeys.iterator();
            while (it2.hasNext()) {
                String str2 = (String) it2.next();
                // Index each key once without and once with its parenthesized parts
                for (int i2 = 0; i2 < 2; i2++) {
                    // Pass 0 removes "(...)" and its trailing spaces, and pass 1 keeps the inner
                    // text. For "run (out)", this gives "run" and then "run out".
                    String replaceAll = parenPattern.matcher(str2).replaceAll(i2 == 0 ? "" : "$1$2");
                    for (int i3 = 0; i3 < 3; i3++) {
                        replaceAll = cleanupPatterns[i3].matcher(replaceAll).replaceAll(cleanupRules[i3][1]);
                    }
                    String trim = replaceAll.toLowerCase(this.sourceLocale).trim();
                    // Equal forms from both passes or from different keys are written only once.
                    if (!arrayList.contains(trim)) {
                        arrayList.add(trim);
                    }
                }
            }
            Iterator it3 = arrayList.iterator();
            while (it3.hasNext()) {
                String str3 = (String) it3.next();
                // Every distinct key points to the same full text, headers and definition
                // together.
                this.index.writeText(str3, sb3);
                this.entryCount++;
            }
            this.pendingKeys.clear();
            // The builder is replaced rather than cleared, so the text already built is not
            // affected.
            this.pendingDefinition = new StringBuilder();
        }
    }

    public final void parseFile(File file, String str, boolean z) throws IOException {
        // If the gzip wrapper's constructor throws, this variable still holds the FileInputStream,
        // so the finally block closes it.
        InputStream fileInputStream = new FileInputStream(file);
        try {
        if (z) {
            fileInputStream = new GzipCompressorInputStream(fileInputStream);
        }
        // An unknown charset name makes InputStreamReader throw UnsupportedEncodingException,
        // which is an IOException.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, str), 32768);
        // Reads the '#' header lines; stops after the first line that is not a header
        boolean z2 = false;
        while (true) {
            String readLine = bufferedReader.readLine();
            // z2 is tested only after the next line is read, so the first non-header line is
            // consumed and counted before the loop ends.
            if (readLine == null || z2) {
                break;
            }
            if (readLine.startsWith("#NAME")) {
                // The offsets 5, 15 and 18 are the lengths of the matched prefixes, so only the
                // value after the tag is unquoted.
                this.dbName = unquote(readLine.substring(5));
                z2 = false;
            } else {
                z2 = true;
            }
            if (readLine.startsWith("#INDEX_LANGUAGE")) {
                this.sourceLocale = toLocale(unquote(readLine.substring(15)));
                z2 = false;
            }
            if (readLine.startsWith("#CONTENTS_LANGUAGE")) {
                this.targetLocale = toLocale(unquote(readLine.substring(18)));
                z2 = false;
            }
            // #INCLUDE, #SOURCE_CODE_PAGE and #ICON_FILE are accepted as header lines, but their
            // values are ignored.
            if (readLine.startsWith("#INCLUDE")) {
                z2 = false;
            }
            if (readLine.startsWith("#SOURCE_CODE_PAGE")) {
                z2 = false;
            }
            if (readLine.startsWith("#ICON_FILE")) {
                z2 = false;
            }
            this.lineCount++;
        }
        // Closing the reader also closes the streams it wraps; the finally block covers exceptions
        // thrown earlier.
        bufferedReader.close();
        } finally {
            fileInputStream.close();
        }
    }
}
