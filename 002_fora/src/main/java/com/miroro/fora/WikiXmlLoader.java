/*
 * Parses a wiki XML dump, plain or bzip2-compressed, with a SAX parser. Each page is written by a
 * WikiPageHandler. The handler shares pageCount, countingStream and lastPosition with this loader
 * and updates them, so they supply both the final article count and progress on the raw file
 * bytes.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

public final class WikiXmlLoader extends ArticleDictionaryBuilder {
    /**
     * The lazy group stops at the first </html>; extractHtml uses matches(), so "<html>x</html>"
     * gives "x" but any text outside the tags gives null.
     */
    public static final Pattern htmlPattern = Pattern.compile("<html>(.*?)</html>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);

    public WikiXmlLoader(String file, String indexUrl, ArticleProcessor formatter, boolean formatterUsesHtml, LoadCallback callback) {
        super(file, indexUrl, formatter, formatterUsesHtml, callback);
    }

    /**
     * Stays -1 until loadDump resets it to 0 before parsing.
     */
    int pageCount = -1;
    CountingInputStream countingStream = null;
    long lastPosition = 0;
    public final String loadDump(File f, DictionaryInfo dict, boolean htmlOutput) {
        if (!canProceed()) return null;
        try {
            title = dict.name;
            description = dict.description;
            indexLocale = dict.sourceLocale;
            contentsLocale = dict.targetLocale;

            pageCount = 0;
            WikiPageHandler handler = new WikiPageHandler(this, htmlOutput);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            try {
                // External entities are switched off where the parser allows it; a parser that
                // rejects these features is used as it is.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // the parser does not support these features
            }
            SAXParser p = factory.newSAXParser();

            // The total is kept at least 1, even for an empty file.
            totalSize = Math.max(1, f.length());

            // Counting happens below the bzip2 decoder, so progress is in compressed file bytes,
            // the same unit as totalSize.
            countingStream = new CountingInputStream(new FileInputStream(f));
            advance(0, true);
            try {
                p.parse(f.getName().toLowerCase().endsWith(".bz2")
                        ? new BZip2CompressorInputStream(countingStream)
                        : countingStream,
                        handler);
            } finally {
                // The file is closed even when parsing throws.
                countingStream.close();
            }

            // pageCount only counts pages that were actually written.
            articleCount = pageCount;
            sourceType = new MediaWikiFormat2().getFormatName();
            return finish();

        } catch (Exception e) {
            return fail(e.toString());
        }
    }
    public static String extractHtml(String file) {
        Matcher m = htmlPattern.matcher(file);
        return m.matches() ? m.group(1) : null;
    }
}
