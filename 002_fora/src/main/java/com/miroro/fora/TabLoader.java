/*
 * Imports a tab-separated word list. For each non-empty line, the text before the first tab
 * becomes the lower-cased headword and the rest becomes the article, written through the inherited
 * writer, with progress estimated per line.
 */
package com.miroro.fora;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class TabLoader extends ArticleDictionaryBuilder {
    public TabLoader(String file, String indexUrl, ArticleProcessor formatter, boolean formatterUsesHtml, LoadCallback callback) {
        super(file, indexUrl, formatter, formatterUsesHtml, callback);
    }

    public final String loadTabFile(File f, DictionaryInfo dict) {
        if (!canProceed()) return null;
        try {
            title = dict.name;
            description = dict.description;
            indexLocale = dict.sourceLocale;
            contentsLocale = dict.targetLocale;

            String line; int count = 0;
            // Lines are decoded with the dictionary's declared encoding.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), dict.encoding), 8192);

            totalSize = f.length();

            while ((line = reader.readLine()) != null) {
                if (line.length() != 0) {
                    // A non-empty line without a tab makes substring throw, and the catch turns
                    // that into a failed load.
                    String headword = line.substring(0, line.indexOf("\t")).toLowerCase(dict.sourceLocale);
                    // Later tabs become list separators: "apple\tpomme\tpommier" gives headword
                    // "apple" and text "pomme, pommier".
                    String translation = line.substring(line.indexOf("\t") + 1).replaceAll("\t", ", ");

                    writer.writeText(headword, translation);
                    count++;
                }
                // Progress counts every line, empty ones included, as its byte length in the
                // default charset plus one for the line break.
                advance(line.getBytes().length + 1, false);
            }
            reader.close();

            articleCount = count;
            sourceType = new PlainFormat().getFormatName();
            return finish();

        } catch (Exception e) {
            return fail(e.toString());
        }
    }
}
