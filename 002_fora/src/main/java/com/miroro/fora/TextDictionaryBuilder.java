/*
 * Imports a text dictionary in which header lines starting with # set the name and languages.
 * Unindented lines are headwords, and lines indented by a space or tab form the article under
 * them. A first pass scans the header; a second pass reopens the file, skips the header and groups
 * lines into articles. flushArticle writes each finished article under every normalized form of
 * its headwords. An optional .ann file beside the input is appended to the description before
 * finish stores the database.
 */
package com.miroro.fora;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

public final class TextDictionaryBuilder extends ArticleDictionaryBuilder {
    /**
     * Counts writeText calls, so it counts index keys rather than source articles; it becomes
     * articleCount.
     */
    private int entryCount = 0;
    /**
     * Indented lines of the current article, each ending in a newline; null until load starts.
     */
    private StringBuilder articleText = null;
    /**
     * Headword lines collected since the last flush; consecutive headword lines share the next
     * article.
     */
    private ArrayList headwords;

    /**
     * Pairs of regex and replacement applied to each key form. Curly-brace parts are removed,
     * backslash-escaped parentheses are removed along with the spaces after them, and text between
     * ['] and [/'] markers keeps only its content.
     */
    private static final String[][] HEADWORD_RULES = {new String[]{"\\{(.*?)\\}", ""}, new String[]{"\\\\\\((.*?)\\\\\\)[ ]*", ""}, new String[]{"\\['\\](.*?)\\[/'\\]", "$1"}};

    private static Pattern[] headwordPatterns = new Pattern[HEADWORD_RULES.length];
    /**
     * Removes curly-brace parts from the headwords shown at the top of the stored article.
     */
    private static final String[][] TITLE_RULES = {new String[]{"\\{(.*?)\\}", ""}};
    private static Pattern[] titlePatterns = new Pattern[TITLE_RULES.length];
    /**
     * Matches a parenthesized part and the spaces after it.
     */
    private static Pattern optionalPartPattern;
    /**
     * Charsets offered for the input; "Unicode" and "UTF-16" both select UTF-16.
     */
    public static final EncodingEntry[] ENCODINGS = {new EncodingEntry("Unicode", "UTF-16"),
            new EncodingEntry("Latin", "windows-1252"), new EncodingEntry("Cyrillic", "windows-1251"),
            new EncodingEntry("Eastern European", "windows-1250"), new EncodingEntry("ASCII", "US-ASCII"),
            new EncodingEntry("UTF-8", "UTF-8"), new EncodingEntry("UTF-16", "UTF-16"),
            new EncodingEntry("UTF-16 Big Endian", "UTF-16BE"), new EncodingEntry("UTF-16 Little Endian", "UTF-16LE"),
            new EncodingEntry("UTF-32", "UTF-32"), new EncodingEntry("UTF-32 Big Endian", "UTF-32BE"),
            new EncodingEntry("UTF-32 Little Endian", "UTF-32LE")};

    public TextDictionaryBuilder(String lDir, String databaseName, ArticleProcessor writer, boolean forceRebuild, LoadCallback listener) {
        super(lDir, databaseName, writer, forceRebuild, listener);
    }

    /**
     * Returns the database path. Returns null when the processor is closed or any step throws; in
     * the second case getError holds the message.
     */
    public final String load(File inputFile, DictionaryInfo dictInfo) {
        if (!canProceed()) {
            return null;
        }
        BufferedReader input = null;
        try {
            // The title defaults to the file name without extension and is replaced by a #NAME
            // header.
            this.title = FileUtils.stripExtension(inputFile.getName());
            this.description = dictInfo.description;
            String encoding = dictInfo.encoding;
            // Starts at -1 because the line that ends the header scan is also counted: three
            // header lines followed by a headword read four lines and leave 3.
            int skipHeaderLines = -1;
            input = openReader(inputFile, encoding);
            boolean isUnrecognizedHeader = false;
            // read the header lines to find where the articles begin
            while (input.ready() && !isUnrecognizedHeader) {
                // Each line is treated as unrecognized until a known prefix matches, so the scan
                // stops after the first other line. #INCLUDE and #SOURCE_CODE_PAGE are accepted
                // but otherwise ignored.
                isUnrecognizedHeader = true;
                String line = input.readLine();
                if (line != null) {
                    if (line.startsWith("#INCLUDE")) {
                        isUnrecognizedHeader = false;
                    }
                    if (line.startsWith("#SOURCE_CODE_PAGE")) {
                        isUnrecognizedHeader = false;
                    }
                    if (line.startsWith("#NAME")) {
                        isUnrecognizedHeader = false;
                        this.title = unquote(line.substring("#NAME".length()));
                    }
                    if (line.startsWith("#INDEX_LANGUAGE")) {
                        isUnrecognizedHeader = false;
                        this.indexLocale = findLocale(unquote(line.substring("#INDEX_LANGUAGE".length())));
                    }
                    if (line.startsWith("#CONTENTS_LANGUAGE")) {
                        isUnrecognizedHeader = false;
                        this.contentsLocale = findLocale(unquote(line.substring("#CONTENTS_LANGUAGE".length())));
                    }
                    skipHeaderLines++;
                }
            }
            // The file is reopened because lines consumed by the scan cannot be read again.
            input.close();
            this.headwords = new ArrayList(8);
            this.articleText = new StringBuilder();
            this.totalSize = inputFile.length();
            input = openReader(inputFile, encoding);
            for (int i2 = 0; i2 < skipHeaderLines; i2++) {
                // Skipped header lines still advance progress; each is measured in the input
                // encoding plus two bytes for a CR LF line break.
                advance(input.readLine().getBytes(encoding).length + 2, false);
            }
            while (input.ready()) {
                String line2 = input.readLine();
                // Empty lines are skipped without ending the current article.
                if (!(line2 == null || line2.length() == 0)) {
                    if (isContinuationLine(line2)) {
                        StringBuilder sb = this.articleText;
                        sb.append(line2);
                        sb.append("\n");
                    } else {
                        // A new headword first flushes the previous article. flushArticle does
                        // nothing while no text has been gathered, so adjacent headwords
                        // accumulate.
                        flushArticle();
                        this.headwords.add(line2);
                    }
                }
                advance(line2.getBytes(encoding).length + 2, false);
            }
            // Writes the last article, which no following headword flushes.
            flushArticle();
            input.close();
            File annotationFile = new File(inputFile.getParent(), FileUtils.stripExtension(inputFile.getName()) + ".ann");
            if (annotationFile.isFile()) {
                // The annotation file is always read as UTF-16 whatever the input encoding, and
                // its trimmed text follows a blank line in the description.
                BufferedReader annInput = openReader(annotationFile, "UTF-16");
                StringBuilder ansbuf = new StringBuilder();
                while (true) {
                    String line3 = annInput.readLine();
                    if (line3 == null) {
                        break;
                    }
                    ansbuf.append(line3);
                    ansbuf.append("\n");
                }
                annInput.close();
                this.description += "\n\n" + ansbuf.toString().trim();
            }
            // Uses the number of keys written, not the number of source articles.
            this.articleCount = this.entryCount;
            this.sourceType = new DslFormat2().getFormatName();
            return finish();
        } catch (Exception e2) {
            return fail(e2.toString());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e3) {
                }
            }
        }
    }

    /**
     * A line beginning with a space or tab continues the current article; any other non-empty line
     * is a headword.
     */
    public static boolean isContinuationLine(String line) {
        return line.startsWith(" ") || line.startsWith("\t");
    }

    // writes the collected article once under every headword form
    private void flushArticle() throws IOException {
        // Nothing happens until both a headword and some article text exist, which leaves pending
        // headwords in place.
        if (this.headwords.size() != 0 && this.articleText.length() != 0) {
            StringBuilder sb = new StringBuilder();
            Iterator it = this.headwords.iterator();
            while (it.hasNext()) {
                String line = (String) it.next();
                String textLine = line;
                // The stored body starts with each headword line, curly-brace parts removed,
                // followed by the gathered text.
                for (int j2 = 0; j2 < TITLE_RULES.length; j2++) {
                    textLine = titlePatterns[j2].matcher(textLine).replaceAll(TITLE_RULES[j2][1]);
                }
                sb.append(textLine);
                sb.append("\n");
            }
            sb.append(this.articleText.toString());
            String articleBody = sb.toString();
            ArrayList strArr = new ArrayList(this.headwords.size());
            Iterator it2 = this.headwords.iterator();
            while (it2.hasNext()) {
                String word2 = (String) it2.next();
                // once without and once with the optional parts in parentheses
                for (int pIndex = 0; pIndex < 2; pIndex++) {
                    // For example, "colo(u)r" gives "color" on the first pass and "colour" on the
                    // second.
                    String word = optionalPartPattern.matcher(word2).replaceAll(pIndex == 0 ? "" : "$1$2");
                    for (int j3 = 0; j3 < HEADWORD_RULES.length; j3++) {
                        word = headwordPatterns[j3].matcher(word).replaceAll(HEADWORD_RULES[j3][1]);
                    }
                    // Keys are lowercased with the index locale and trimmed. A headword without
                    // parentheses yields the same key twice, and the contains check keeps only
                    // one.
                    String formKey = word.toLowerCase(this.indexLocale).trim();
                    if (!strArr.contains(formKey)) {
                        strArr.add(formKey);
                    }
                }
            }
            Iterator it3 = strArr.iterator();
            while (it3.hasNext()) {
                // Each distinct key gets the whole body, so every form finds the same article.
                this.writer.writeText((String) it3.next(), articleBody);
                this.entryCount++;
            }
            // Clears the headwords and text so the next article starts empty.
            this.headwords.clear();
            this.articleText = new StringBuilder();
        }
    }

    /**
     * Trims, then drops one leading and one trailing double quote, so "\"My Dict\"" becomes My
     * Dict.
     */
    private static String unquote(String str) {
        String str2 = str.trim();
        if (str2.startsWith("\"")) {
            str2 = str2.substring(1);
        }
        if (str2.endsWith("\"")) {
            str2 = str2.substring(0, str2.length() - 1);
        }
        return str2;
    }

    /**
     * Returns the first language-only locale whose English display language matches ignoring case,
     * for example "Russian"; unknown names fall back to English.
     */
    private static Locale findLocale(String str) {
        String target = str.toLowerCase(Locale.ENGLISH);
        for (Locale locale : Locale.getAvailableLocales()) {
            String thisName = locale.getDisplayLanguage(Locale.ENGLISH).toLowerCase(Locale.ENGLISH);
            if (target.equals(thisName) && locale.getCountry().length() == 0 && locale.getVariant().length() == 0) {
                return locale;
            }
        }
        return Locale.ENGLISH;
    }

    private static BufferedReader openReader(File file, String enc) throws FileNotFoundException, UnsupportedEncodingException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(file), enc));
    }

    static {
        // Compiles each pattern once with case-insensitive, dot-all and Unicode-case flags, at the
        // same index as its rule row, so patterns[j] pairs with row j.
        for (int i2 = 0; i2 < HEADWORD_RULES.length; i2++) {
            headwordPatterns[i2] = Pattern.compile(HEADWORD_RULES[i2][0], Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        }
        for (int i3 = 0; i3 < TITLE_RULES.length; i3++) {
            titlePatterns[i3] = Pattern.compile(TITLE_RULES[i3][0], Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        }
        optionalPartPattern = Pattern.compile("\\((.*?)\\)([ ]*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    }
}
