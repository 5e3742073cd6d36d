/*
 * Imports a StarDict dictionary. It reads title and description from the .ifo text, then walks the
 * plain or gzipped .idx index, where each record is a NUL-terminated UTF-8 word followed by two
 * big-endian 32-bit ints giving the article's offset and size in the .dict or .dict.dz data file.
 * Each article is fetched by seeking the data source, decoded as UTF-8 and written under its
 * lower-cased headword through the inherited writer. Progress is reported through advance against
 * totalSize. The base-class metadata fields are set before finish() builds the result.
 */
package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class StarDictLoader extends ArticleDictionaryBuilder {
    private DataOutputStream indexOutput = null;
    private BufferedInputStream bufferedIndex = null;

    private RandomAccessFile indexFile = null;
    private RandomAccessFile dataFile = null;

    private BufferedInputStream synStream = null;
    private BufferedOutputStream tempOutput = null;

    private File tempFileA = null;
    private File tempFileB = null;

    public StarDictLoader(
            String file,
            String indexUrl,
            ArticleProcessor formatter,
            boolean formatterUsesHtml,
            LoadCallback callback) {

        super(file, indexUrl, formatter, formatterUsesHtml, callback);
    }


    private DataInputStream dataStream;
    private SeekableSource dictReader;
    private String bookName;
    private String bookDescription;
    /**
     * Defaults to 'h' unless the .ifo gives a sametypesequence of exactly one character.
     */
    private int sameTypeSequence = 'h';
    /**
     * Returns the result of finish(), or null after fail() when a file is missing, the type code
     * is unsupported or any exception is thrown.
     */
    public final String loadStarDict(File f, DictionaryInfo dict, boolean htmlOutput) {
        if (!canProceed()) return null;

        try {
            // Asks for two extensions to be stripped from a .idx.gz name and one otherwise, so the
            // .ifo, .dict and .syn siblings are looked up by the same stem.
            String baseName =
                    StarDictFormat.stripExtensions(f.getName(),
                            f.getName().endsWith(".idx.gz") ? 2 : 1 );

            // INFO
            File info = new File(f.getParentFile(), baseName + ".ifo");
            // The .ifo file is optional; without it, title and description fall back to the
            // DictionaryInfo values.
            if (info.exists()) {

                String infoText = FileUtils.readText(info); String dData;
                String bName = findInfoValue(infoText, "bookname");
                if (bName != null) bookName = bName;
                String sTypeSeq = findInfoValue(infoText, "sametypesequence");
                if (sTypeSeq != null && sTypeSeq.length() == 1) sameTypeSequence = sTypeSeq.charAt(0);

                // Only the keys that are present add a line, so an .ifo with none of them leaves
                // dData empty and bookDescription unset.
                dData = "";
                String d1 = findInfoValue(infoText, "description");
                if (d1 != null) dData += d1.replaceAll("<br>", "\n") + "\n";

                String d2 = findInfoValue(infoText, "date");
                if (d2 != null) dData += "date: " + d2 + "\n";

                String d3 = findInfoValue(infoText, "author");
                if (d3 != null) dData += "author: " + d3 + "\n";

                String d4 = findInfoValue(infoText, "website");
                if (d4 != null) dData += "website: " + d4 + "\n";

                String d5 = findInfoValue(infoText, "email");
                if (d5 != null) dData += "email: " + d5 + "\n";

                dData = dData.trim();

                if (dData.length() != 0) bookDescription = dData;
            }

            // DICT
            File dictReal = new File(f.getParentFile(), baseName + ".dict");
            // A plain .dict is preferred over .dict.dz; when neither exists, the error names the
            // .dict.dz path.
            if (dictReal.exists())
                dictReader = new RandomFileReader(dictReal);
            else {
                File zipDictReal = new File(f.getParentFile(), baseName + ".dict.dz");
                if (zipDictReal.exists())
                    dictReader = new DictZipInputStream(zipDictReal);
                else {
                    fail("Can't find file: " + zipDictReal.getAbsolutePath());
                    return null;
                }
            }

            // Title precedence is the .ifo bookname, then dict.name, then "No Name".
            title = (bookName != null ? bookName : (dict.name != null ? dict.name : "No Name"));
            description = (bookDescription != null ? bookDescription : dict.description);
            indexLocale = dict.sourceLocale;
            contentsLocale = dict.targetLocale;

            int count = 0;

            boolean isZipIndex = f.getName().toLowerCase(Locale.ENGLISH).endsWith(".gz");

            BufferedInputStream indexStream = new BufferedInputStream(new FileInputStream(f));
            // If the gzip header cannot be read, dataStream stays unassigned and the finally block
            // would not close the file, so it is closed here before rethrowing.
            try {
                dataStream = new DataInputStream(isZipIndex ? new GZIPInputStream(indexStream) : indexStream);
            } catch (IOException e) {
                indexStream.close();
                throw e;
            }

            File synFile = new File(f.getParentFile(), baseName + ".syn");

            // For a gzipped index the uncompressed size is used, because advance is fed
            // uncompressed record sizes and must reach totalSize.
            totalSize = isZipIndex ? gzipUncompressedSize(f) : f.length();

            // One buffer serves both the headword bytes and the article bytes of each record.
            byte[] buffer = new byte[16384];

            final String utf8 = "UTF-8";

            int b; int bytePos = 0;
            int offset = 0;

            while (true) {
                // record offset
                if (indexOutput != null) indexOutput.writeInt(offset);

                bytePos = 0;
                // The loop stops on the NUL terminator (0) and on end of stream (-1); b tells
                // which one occurred.
                while ((b = dataStream.read()) > 0)
                    buffer[bytePos++] =(byte) b;

                // end of index
                if (b == -1) {
                    // End of stream at the start of a word means the last record has been
                    // consumed.
                    break;
                }

                // extract found values
                String word = new String(buffer, 0, bytePos, utf8);
                // DataInputStream reads big-endian ints, which is the byte order of StarDict index
                // fields.
                int dataOffset = dataStream.readInt();
                int dataSize = dataStream.readInt();

                // prepare buffer
                if (buffer.length < dataSize) {
                    // The buffer grows in 16384-byte steps, for example to 49152 for a 40000-byte
                    // article, and its old contents can be dropped because the word is already
                    // decoded.
                    int newSize = buffer.length;
                    while (newSize < dataSize) newSize += 16384;
                    buffer = new byte[newSize];
                }

                // read article data
                dictReader.seek(dataOffset);
                // The text is decoded from the byte count actually read, which may be less than
                // dataSize.
                int length = dictReader.read(buffer, 0, dataSize);
                String decodedText;

                // Each listed type code is decoded the same way, as UTF-8 text; any other
                // sameTypeSequence character aborts the whole load.
                switch (sameTypeSequence) {
                    case 'm':
                    case 'l':
                    case 'x':
                    case 'g':
                    case 'y':
                    case 'n':
                    case 'h':
                    case 'k':
                    case 'w':
                    case 't':
                        decodedText = new String(buffer, 0, length, utf8);
                        break;
                    default:
                        fail("StarDict data format unsupported.");
                        return null;
                }

                // encode headword and store it
                String headword = word.toLowerCase(indexLocale);

                writer.writeText(headword, decodedText);
                // A record takes the word bytes plus 1 NUL plus two 4-byte ints, so "cat" advances
                // progress by 3+1+8 = 12.
                advance(bytePos+9, false);
                count++;

                // offset follows the byte position of the next record in the uncompressed index.
                offset += bytePos+9;
            }


            if (indexOutput != null) indexOutput.close();


            articleCount = count;
            sourceType = new StarDictFormatter(sameTypeSequence).getFormatName();
            return finish();

        } catch (Exception e) {
            // Every failure, including I/O and decoding errors, becomes the fail() message and a
            // null result.
            fail(e.toString());
            return null;

        } finally {

            // Each resource is closed in its own try so that one failing close does not skip the
            // rest.
            try { if (dataStream != null) dataStream.close(); } catch (Exception e) { e.printStackTrace(); }
            try { if (dictReader != null) dictReader.close(); } catch (Exception e) { e.printStackTrace(); }
            try { if (indexOutput != null) indexOutput.close(); } catch (Exception e) { e.printStackTrace(); }

            try { if (bufferedIndex != null) bufferedIndex.close(); } catch (Exception e) { e.printStackTrace(); }
            try { if (indexFile != null) indexFile.close(); } catch (Exception e) { e.printStackTrace(); }
            try { if (dataFile != null) dataFile.close(); } catch (Exception e) { e.printStackTrace(); }
            try { if (synStream != null) synStream.close(); } catch (Exception e) { e.printStackTrace(); }
            try { if (tempOutput != null) tempOutput.close(); } catch (Exception e) { e.printStackTrace(); }

            // A temp file that cannot be deleted now is scheduled for deletion when the JVM exits.
            if (tempFileA != null && !tempFileA.delete()) tempFileA.deleteOnExit();
            if (tempFileB != null && !tempFileB.delete()) tempFileB.deleteOnExit();
        }
    }
    /**
     * The gzip trailer ends with the uncompressed length modulo 2^32 stored little-endian; readInt
     * is big-endian, so the bytes are reversed and masked to unsigned, turning trailer bytes 10 27
     * 00 00 into 10000.
     */
    private static long gzipUncompressedSize(File f) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        try {
            raf.seek(raf.length() - 4);
            return Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
        } finally {
            raf.close();
        }
    }
    /**
     * Returns the text from the first "key=" up to the next newline, or null when the key is
     * absent or no newline follows it.
     */
    private static String findInfoValue(String data, String key) {
        int pos = data.indexOf(key + "=");
        if (pos != -1) {
            int endPos; int startPos = pos + key.length() + 1;
            if ((endPos = data.indexOf("\n", startPos)) != -1)
                return data.substring(startPos, endPos);
        }
        return null;
    }
    private static Pattern slashPattern = Pattern.compile("/", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    private static String dollarReplacement = Matcher.quoteReplacement("$$");
}
