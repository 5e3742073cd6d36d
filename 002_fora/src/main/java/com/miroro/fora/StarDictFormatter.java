/*
 * Converts the articles stored under one headword into HTML according to a StarDict content type
 * letter, kept as its character code. Each type selects one conversion: XDXF rendering, wiki
 * conversion, media tag rewriting, CDATA extraction, automatic detection, escaping or plain
 * joining. The instance creates one XdxfFormatter on first need and reuses it on later calls.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StarDictFormatter extends ArticleFormat {

    /**
     * Character code of the type letter; "StarDict-x" gives 120.
     */
    public int typeCode;

    private XdxfFormatter xdxfFormatter;

    /**
     * Group 2 captures the quoted src value of an img, snd, vdo or att tag, matched reluctantly so
     * that the first closing quote ends it.
     */
    private static Pattern mediaPattern = Pattern.compile("<(img|snd|vdo|att)[^>]*?src=[\"'](.+?)[\"'][^>]*?>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);

    /**
     * Group 1 captures the text inside each CDATA section.
     */
    private static Pattern cdataPattern = Pattern.compile("<!\\[CDATA\\[(.+?)\\]\\]>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);

    public StarDictFormatter(int code) {
        typeCode = code;
    }

    /**
     * Takes the first character after the "StarDict-" prefix; the prefix is skipped by length, not
     * compared, and a string with nothing after it throws.
     */
    public StarDictFormatter(String type) {
        char code = type.substring("StarDict-".length()).charAt(0);
        this.typeCode = code;
    }

    @Override
    public final String getFormatName() {
        return "StarDict-" + ((char) typeCode);
    }

    @Override
    public final java.lang.String convert(java.lang.String headword, java.lang.String[] articles) {
        // The cases are character codes of the type letter, matching what getFormatName prints
        // back.
        switch (typeCode) {
            case 120:
            case 110:
                // Wraps each article in ar tags so the XDXF formatter parses it as one element.
                String[] articles2 = articles;
                String[] tags = new String[articles.length];
                for (int i2 = 0; i2 < tags.length; i2++) {
                    tags[i2] = "<ar>" + articles2[i2] + "</ar>";
                }
                if (this.xdxfFormatter == null) this.xdxfFormatter = new XdxfFormatter();
                XdxfFormatter xDXFFormatter = this.xdxfFormatter;

                return xDXFFormatter.convert(headword, tags);
            case 119:
                String[] convertedArticles = new String[articles.length];
                for (int index = 0; index < convertedArticles.length; index++) {
                    String converted = WikiConverter.convert(headword, articles[index], false);
                    // Every article except the last gets a trailing br, so the joined output
                    // separates articles by one line break.
                    convertedArticles[index] = index != convertedArticles.length - 1 ? converted + "<br>" : converted;
                }
                return join(convertedArticles);
            case 104:
            case 103:
                StringBuilder result = new StringBuilder();
                for (int i5 = 0; i5 < articles.length; i5++) {
                    String article = articles[i5];
                    Matcher m1 = mediaPattern.matcher(article);
                    StringBuilder pb = new StringBuilder();
                    int lStart = 0;
                    // replace embedded media tags by their source reference
                    while (m1.find()) {
                        // Every matched tag kind becomes the same multimedia element holding the
                        // trimmed src, and the text between matches is copied unchanged.
                        pb.append(article.substring(lStart, m1.start()));
                        pb.append("<multimedia>");
                        pb.append(m1.group(2).trim());
                        pb.append("</multimedia>");
                        lStart = m1.end();
                    }
                    // Copies the text after the last match, or the whole article when nothing
                    // matched.
                    pb.append(article.substring(lStart));
                    result.append(pb.toString());
                    if (i5 != articles.length - 1) {
                        result.append("<br>");
                    }
                }
                return result.toString();
            case 107:
                StringBuilder sb2 = new StringBuilder();
                for (int i3 = 0; i3 < articles.length; i3++) {
                    int i4 = i3;
                    ArrayList arrayList = new ArrayList(4);
                    Matcher matcher = cdataPattern.matcher(articles[i4]);
                    while (matcher.find()) {
                        String group = matcher.group(1);
                        // CDATA sections equal to the headword are dropped so the entry does not
                        // repeat its own key; the rest are escaped and separated by br.
                        if (!headword.equals(group)) {
                            arrayList.add(group);
                        }
                    }
                    for (int i5 = 0; i5 < arrayList.size(); i5++) {
                        sb2.append(HtmlEscaper.escapeHtml((String) arrayList.get(i5)));
                        if (i5 != arrayList.size() - 1) {
                            sb2.append("<br>");
                        }
                    }
                    // A br also separates articles, not only sections within one article.
                    if (i4 != articles.length - 1) {
                        sb2.append("<br>");
                    }
                }
                return sb2.toString();
            case 109:
            case 108:
                return convertAuto(articles);
            case 116:
            case 121:
                String[] articles7 = articles;
                // Escapes each article before joining.
                return join(escapeAll(articles7));
            default:
                // Any other type letter is joined without conversion.
                return join(articles);
        }
    }
}
