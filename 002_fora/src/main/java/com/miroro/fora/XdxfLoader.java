/*
 * Imports an XDXF dictionary by scanning raw bytes instead of parsing the whole file as XML. A 1
 * MiB window is searched for <ar>, <k>, </k> and </ar> markers. Each <k> text becomes the
 * lower-cased headword, and the whole <ar>...</ar> span becomes the article. The start of the
 * first read is kept apart, cut before the first <ar>, closed with </xdxf> and parsed into the
 * document field. getElementText and getRootAttribute then read title, description, languages and
 * type from that document, so they work only after that parse.
 */
package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class XdxfLoader extends ArticleDictionaryBuilder {
    public XdxfLoader(String file, String indexUrl, ArticleProcessor formatter, boolean formatterUsesHtml, LoadCallback callback) {
        super(file, indexUrl, formatter, formatterUsesHtml, callback);
    }

    /**
     * Returns the result of finish(), or null after fail() for a missing <xdxf> header or any
     * exception.
     */
    public final String loadXdxf(File f) {
        if (!canProceed()) return null;

        BufferedInputStream s = null;
        try {
            s = new BufferedInputStream(new FileInputStream(f));
            int count = 0;
            // start of the file, used to parse the header
            byte[] b1 = new byte[131072];
            int headerLength = 0;
            boolean hFlg = false;
            boolean eof = false;
            // b0 is the scan window; carried counts the unprocessed bytes kept at its start from
            // the previous pass.
            byte[] b0 = new byte[1048576];
            int carried = 0;
            // The flags mark a <ar> or <k> opened but not yet closed; arStart and kStart are
            // indexes into b0.
            boolean arFlg = false, kFlg = false;
            int arStart = 0, kStart = 0;
            String kString = null;

            totalSize = f.length();
            advance(0, true);

            while (!eof) {
                // New data is read in after the carried bytes.
                int r = s.read(b0, carried, b0.length - carried);
                int end;
                if (r != -1) {
                    end = carried + r;
                    if (!hFlg) {
                        // The header copy is taken only from the first read, so headerLength is at
                        // most 131072.
                        headerLength = Math.min(b1.length, r);
                        System.arraycopy(b0, 0, b1, 0, headerLength);
                        hFlg = true;
                    }
                } else {
                    eof = true;
                    // After end of stream, one last pass scans only the carried bytes.
                    end = carried;
                }
                for (int p = 0; p < end; p++) {
                    // <ar>
                    if (b0[p] == '<' && b0[p + 1] == 'a' && b0[p + 2] == 'r' && b0[p + 3] == '>') {
                        arFlg = true;
                        arStart = p;
                        p += 4;
                    }
                    // <k>
                    if (b0[p] == '<' && b0[p + 1] == 'k' && b0[p + 2] == '>') {
                        kFlg = true;
                        p += 3;
                        kStart = p;
                    }
                    // </k>
                    if (b0[p] == '<' && b0[p + 1] == '/' && b0[p + 2] == 'k' && b0[p + 3] == '>') {
                        // The headword is the UTF-8 text between the tags, for example "Cat" from
                        // "<k>Cat</k>".
                        kString = new String(b0, kStart, p - kStart, "UTF-8");
                        kFlg = false;
                        p += 4;
                    }
                    // </ar>
                    if (b0[p] == '<' && b0[p + 1] == '/' && b0[p + 2] == 'a' && b0[p + 3] == 'r'
                            && b0[p + 4] == '>') {
                        // The article runs from "<ar>" through the 5-byte "</ar>", so its length
                        // is p + 5 - arStart.
                        String translation = new String(b0, arStart, p + 5 - arStart, "UTF-8");
                        if (kString != null) {
                            writer.writeText(kString.toLowerCase(indexLocale), translation);
                            kString = null;
                        }
                        // count rises for every </ar>, whether or not a headword was written for
                        // it.
                        count++;
                        p += 5;
                        arFlg = false;
                    }

                    // move the unprocessed rest to the start of the buffer and read more
                    if (!eof && end - p < 131072 && !arFlg && !kFlg) {
                        System.arraycopy(b0, p, b0, 0, end - p);
                        carried = end - p;
                        p = end;
                    }
                }
                // Progress advances by the bytes read in this pass.
                advance(r, true);
            }

            // the header ends before the first article
            for (int p = 0; p < b1.length; p++) {
                if (b1[p] == '<' && b1[p + 1] == 'a' && b1[p + 2] == 'r' && b1[p + 3] == '>') {
                    headerLength = p;
                    break;
                }
            }

            String data = new String(b1, 0, headerLength, "UTF-8");
            // The closing tag makes the truncated header a complete document.
            data += "</xdxf>"; //eof tag

            int index;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // The header is parsed without validation, external entities, external DTD loading or
            // XInclude; features the parser rejects are ignored.
            factory.setValidating(false);
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (Exception e) {
                // the parser does not support these features
            }
            factory.setXIncludeAware(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new XmlErrorLogger(this));
            // Anything before "<xdxf ", such as an XML declaration, is dropped before parsing.
            if ((index = data.indexOf("<xdxf ")) == -1) {
                fail("Invalid XDXF Header");
                return null;
            }

            document = builder.parse(new InputSource(new StringReader(data.substring(index))));
            String fullName = getElementText("full_name");
            if (null != fullName) {
                title = fullName;
            } else {
                System.out.println("No Name Specified.");
                title = "";
            }

            String desc = getElementText("description");
            if (null != desc) {
                description = desc;
            } else {
                description = "(No Description Available)";
            }

            fullName = getRootAttribute("lang_from");
            if (null != fullName) {
                // The lang_from value on the root element is turned into indexLocale by
                // parseLocale.
                indexLocale = parseLocale(fullName);
            } else {
                System.out.println("No LangFrom Specified.");
                indexLocale = Locale.ENGLISH;
            }

            fullName = getRootAttribute("lang_to");
            if (null != fullName) {
                contentsLocale = parseLocale(fullName);
            } else {
                System.out.println("No LangTo Specified.");
                contentsLocale = Locale.ENGLISH;
            }

            articleCount = count;

            String dictType =  getElementText("dicttype");
            String dataType = getElementText("dictdatatype");
            // Without dicttype the XDXF format is used; otherwise ArticleFormat.forCode gets the
            // first character of dictdatatype, or 'h' when that is absent or empty.
            sourceType = dictType == null ? new XdxfFormatter().getFormatName() : ArticleFormat.forCode(dictType, dataType == null || dataType.isEmpty() ? 'h' : dataType.charAt(0)).getFormatName();
            return finish();
        } catch (Exception e) {
            fail(e.toString());
            return null;
        } finally {

            // The input stream is closed on every path, success or failure.
            try { if (s != null) s.close(); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Returns the attribute of the document's first element child; DOM getAttribute gives ""
     * rather than null for a missing attribute, so "" comes back both then and when there is no
     * element child.
     */
    private String getRootAttribute(String attributeName) {
        NodeList nl = document.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element) nl.item(i);
                String val = e.getAttribute(attributeName);
                if (val != null) return val;
            }
        }
        return "";
    }

    /**
     * Uses the first matching element anywhere in the document and joins the values of its direct
     * children; child elements add nothing because their node value is null, so
     * <full_name>A<b>B</b></full_name> gives "A".
     */
    private String getElementText(String tagName) {
        NodeList nodes = document.getElementsByTagName(tagName);
        if (null == nodes || 0 == nodes.getLength()) {
            return null;
        }
        Node fullNameNode = nodes.item(0);
        switch (fullNameNode.getNodeType()) {
            case Node.ATTRIBUTE_NODE:
            case Node.DOCUMENT_FRAGMENT_NODE:
            case Node.ELEMENT_NODE:
            case Node.ENTITY_NODE:
            case Node.ENTITY_REFERENCE_NODE: {
                if (fullNameNode.hasChildNodes()) {
                    NodeList textNodes = fullNameNode.getChildNodes();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < textNodes.getLength(); i++) {
                        String val = textNodes.item(i).getNodeValue();
                        if (null != val) {
                            sb.append(val);
                        }
                    }
                    return sb.toString();
                } else {
                    return "";
                }
            }
            case Node.DOCUMENT_NODE:
            case Node.DOCUMENT_TYPE_NODE:
            case Node.NOTATION_NODE: {
                return "";
            }
            case Node.CDATA_SECTION_NODE:
            case Node.COMMENT_NODE:
            case Node.PROCESSING_INSTRUCTION_NODE:
            case Node.TEXT_NODE: {
                return fullNameNode.getNodeValue();
            }
            default: {
                return "";
            }
        }
    }

    /**
     * First tries the code as an ISO 639-2 code, then maps a bibliographic code to its terminology
     * form (for example "ger" to "deu") and retries, and finally defaults to English.
     */
    private static Locale parseLocale(String lang) {
        Locale locale = findIsoLocale(lang);
        if (null == locale) {
            String[] isoMapping = new String[]{
                    "alb,sqi",
                    "arm,hye",
                    "baq,eus",
                    "bur,mya",
                    "chi,zho",
                    "cze,ces",
                    "dut,nld",
                    "fre,fra",
                    "geo,kat",
                    "ger,deu",
                    "gre,ell",
                    "ice,isl",
                    "mac,mkd",
                    "may,msa",
                    "mao,mri",
                    "rum,ron",
                    "per,fas",
                    "qaa,qtz",
                    "slo,slk",
                    "tib,bod",
                    "wel,cym"
            };
            for (String mapping : isoMapping) {
                if (mapping.startsWith(lang.toLowerCase(Locale.ENGLISH) + ",")) {
                    // substring(4) takes the code after the three letters and the comma.
                    locale = findIsoLocale(mapping.substring(4));
                }
            }
        }
        if (null == locale) {
            return Locale.ENGLISH;
        }
        return locale;
    }

    /**
     * Scans the two-letter ISO languages for the first one whose three-letter code equals the
     * lower-cased input, so "deu" yields new Locale("de"); returns null when nothing matches.
     */
    private static Locale findIsoLocale(String lang) {
        Locale locale = null;
        for (String iso : Locale.getISOLanguages()) {
            Locale tmp = new Locale(iso);
            if (tmp.getISO3Language().equals(lang.toLowerCase(Locale.ENGLISH))) {
                locale = tmp;
                break;
            }
        }
        return locale;
    }

    private Document document;
}
