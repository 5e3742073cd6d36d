/*
 * Renders a translation entry as HTML: the escaped translation, then a tts element tagged with the
 * language code at index 1 that carries the same text. A gray right-aligned note naming the
 * detected language follows when one is supplied.
 */
package com.miroro.fora;

import java.util.Locale;

public final class TranslatorFormatter extends ArticleFormat {
    @Override
    public final String getFormatName() {
        return "Translator";
    }

    @Override
    public final String convert(String headword, String[] inputs) {
        // At least three inputs are required; fewer elements throw.
        String sourceLang = inputs[1];
        String translation = inputs[2];
        // Only an array of exactly four elements carries a detected language code.
        String detectedLang2 = inputs.length == 4 ? inputs[3] : null;
        StringBuilder sb = new StringBuilder();
        String encodedTranslation = HtmlEscaper.escapeHtml(translation);
        sb.append(encodedTranslation);
        sb.append("<tts lang=");
        sb.append("\"");
        sb.append(HtmlEscaper.escapeHtml(sourceLang));
        sb.append("\"");
        sb.append(">");
        sb.append(encodedTranslation);
        sb.append("</tts>");
        String result2 = sb.toString();
        if (detectedLang2 == null) {
            return result2;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("<div");
        sb2.append(" style=");
        sb2.append("\"");
        sb2.append("color:gray; text-align:right;");
        sb2.append("\"");
        sb2.append(">");
        sb2.append("Detected Language: ");
        // The code is turned into a display name in the default locale, then escaped.
        sb2.append(HtmlEscaper.escapeHtml(new Locale(detectedLang2).getDisplayLanguage()));
        sb2.append("</div>");
        return result2 + sb2.toString();
    }
}
