/*
 * Builds a dictionary folder in the converter's output layout directly, so index tests can start
 * without running a conversion. Headword and article pairs are sorted by headword, and each
 * article is appended to dict.data. dict.index gets one tab-separated line per headword with its
 * base64 offset and length, and fdblite.properties is written as XML with fixed metadata.
 */
package com.miroro.fora;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class TestDictionaries {
    /** Writes a converted dictionary as the converter does: sorted dict.index, dict.data, fdblite.properties. */
    public static File dictionary(File dir, String contentFormat, String... headwordsAndArticles) throws Exception {
        dir.mkdirs();
        // A TreeMap sorts headwords by char order and keeps the last article of a repeated
        // headword; an odd argument count fails on i + 1.
        Map<String, String> articles = new TreeMap<>();
        for (int i = 0; i < headwordsAndArticles.length; i += 2) {
            articles.put(headwordsAndArticles[i], headwordsAndArticles[i + 1]);
        }
        StringBuilder index = new StringBuilder();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (Map.Entry<String, String> article : articles.entrySet()) {
            byte[] bytes = article.getValue().getBytes(StandardCharsets.UTF_8);
            // The offset is data.size() before the write, and the length leaves out the newline
            // added after. For example, café's article coffee gets offset 0 and length 6, and
            // knight's article starts at 7.
            index.append(article.getKey()).append('\t').append(ArticleDictionaryBuilder.encodeBase64(data.size()))
                    .append('\t').append(ArticleDictionaryBuilder.encodeBase64(bytes.length)).append('\n');
            data.write(bytes);
            data.write('\n');
        }
        Files.write(new File(dir, "dict.index").toPath(), index.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "dict.data").toPath(), data.toByteArray());
        Properties properties = new Properties();
        properties.setProperty("id", "1");
        properties.setProperty("name", dir.getName());
        properties.setProperty("description", "");
        properties.setProperty("sourceLanguage", "en");
        properties.setProperty("targetLanguage", "en");
        properties.setProperty("contentFormat", contentFormat);
        properties.setProperty("articleCount", String.valueOf(articles.size()));
        properties.setProperty("createdOn", "0");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "fdblite.properties"))) {
            properties.storeToXML(out, "");
        }
        return dir;
    }
}
