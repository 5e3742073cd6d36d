/*
 * Turns XDXF-style article markup into HTML. Each article is parsed into a DOM and walked
 * recursively; known element names map to spans, font tags or special markers, and text is escaped
 * for HTML. nodeToText chooses the rendering for each element, and childrenToText concatenates
 * child renderings. textContent collects plain escaped text where inner markup is not wanted.
 * Articles that fail to parse are returned unchanged, and the rendered articles are joined by the
 * base format.
 */
package com.miroro.fora;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class XdxfFormatter extends ArticleFormat {
    @Override
    public final String getFormatName() {
        return "XDXF";
    }

    @Override
    public final String convert(String headword, String[] inputs) {
        // Each article is parsed on its own, so one malformed article does not affect the others.
        String[] out = new String[inputs.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = parseEntry(inputs[i]);
        }
        return join(out);
    }

    /**
     * Builds a fresh parser on each call. Returns the rendered HTML; on any failure it prints the
     * input and stack trace and returns the raw XML.
     */
    private static String parseEntry(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Turns off external general and parameter entities and the loading of external
                // DTDs where the parser supports these features.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (Exception ignored) {
                // the parser does not support these features
            }
            DocumentBuilder db = factory.newDocumentBuilder();
            return nodeToText(db.parse(new InputSource(new StringReader(xml))));
        } catch (Exception e) {
            System.out.println(xml);
            e.printStackTrace();
            return xml;
        }
    }

    private static String nodeToText(Node node) {
        // The loop lets a wordgroup with one child continue with that child in place instead of
        // recursing.
        while (true) {
            Node n = node;
            switch (n.getNodeType()) {
                // Element node; element names are compared ignoring case.
                case 1:
                    // Headwords render bold inside a green span.
                    if ("k".equalsIgnoreCase(n.getNodeName())) {
                        return keyToText(n);
                    } else if ("ex".equalsIgnoreCase(n.getNodeName())) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("&bull; ");
                        sb.append(childrenToText(n));
                        return colorSpan(sb.toString(), "gray");
                    } else if ("pos".equalsIgnoreCase(n.getNodeName())) {
                        return tagWrap(colorSpan(childrenToText(n), "gray"), "small");
                    } else if ("c".equalsIgnoreCase(n.getNodeName())) {
                        // The escaped value of the c attribute becomes the color; without that
                        // attribute black is used. The attribute name is also compared ignoring
                        // case.
                        String colorName = "black";
                        NamedNodeMap nnmap = n.getAttributes();
                        for (int i = 0; i < nnmap.getLength(); i++) {
                            Attr attr = (Attr) nnmap.item(i);
                            if (attr.getName().equalsIgnoreCase("c")) {
                                colorName = escapeHtml(attr.getValue());
                            }
                        }
                        return colorSpan(childrenToText(n), colorName);
                    } else if ("dtrn".equalsIgnoreCase(n.getNodeName())) {
                        // dtrn and abr add no markup of their own.
                        return childrenToText(n);
                    } else if ("co".equalsIgnoreCase(n.getNodeName())) {
                        return colorSpan(childrenToText(n), "gray");
                    } else if ("i".equalsIgnoreCase(n.getNodeName())) {
                        return tagWrap(childrenToText(n), "i");
                    } else if ("b".equalsIgnoreCase(n.getNodeName())) {
                        return tagWrap(childrenToText(n), "b");
                    } else if ("u".equalsIgnoreCase(n.getNodeName())) {
                        return tagWrap(childrenToText(n), "u");
                    } else if ("sub".equalsIgnoreCase(n.getNodeName())) {
                        return tagWrap(childrenToText(n), "sub");
                    } else if ("sup".equalsIgnoreCase(n.getNodeName())) {
                        return tagWrap(childrenToText(n), "sup");
                    } else if ("abr".equalsIgnoreCase(n.getNodeName())) {
                        return childrenToText(n);
                    } else if ("kref".equalsIgnoreCase(n.getNodeName())) {
                        // Cross-references become their plain text in braces, so <kref>cat</kref>
                        // gives {cat}.
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("{");
                        sb2.append(textContent(n));
                        sb2.append("}");
                        return sb2.toString();
                    } else if ("rref".equalsIgnoreCase(n.getNodeName())) {
                        // Resource references become a multimedia element around their text.
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("<multimedia>");
                        sb3.append(textContent(n));
                        sb3.append("</multimedia>");
                        return sb3.toString();
                    } else if ("wordgroup".equalsIgnoreCase(n.getNodeName())) {
                        NodeList nl = n.getChildNodes();
                        // An empty group yields "", because textContent of a childless element is
                        // empty.
                        if (nl.getLength() == 0) {
                            return textContent(n);
                        } else if (nl.getLength() != 1) {
                            // Several children list their plain texts, so children with text x and
                            // y give "[ x, y ]<br>". Whitespace text between elements also counts
                            // as a child.
                            ArrayList<String> arrayList = new ArrayList<>(nl.getLength());
                            for (int i2 = 0; i2 < nl.getLength(); i2++) {
                                arrayList.add(textContent(nl.item(i2)));
                            }
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append("[ ");
                            sb4.append((String) arrayList.get(0));
                            for (int i3 = 1; i3 < arrayList.size(); i3++) {
                                sb4.append(", ");
                                sb4.append((String) arrayList.get(i3));
                            }
                            sb4.append(" ]");
                            sb4.append("<br>");
                            return sb4.toString();
                        } else {
                            // a group with a single child is rendered as that child
                            node = nl.item(0);
                            continue;
                        }
                    } else if ("word".equalsIgnoreCase(n.getNodeName())) {
                        return keyToText(n);
                    } else if ("type".equalsIgnoreCase(n.getNodeName())) {
                        StringBuilder sb5 = new StringBuilder();
                        // A type element renders blue, followed by a space.
                        sb5.append(colorSpan(textContent(n), "blue"));
                        sb5.append(" ");
                        return sb5.toString();
                    } else if ("gloss".equalsIgnoreCase(n.getNodeName())) {
                        return textContent(n);
                    } else {
                        return childrenToText(n);
                    }
                // Document node: rendering continues with its root element.
                case 9:
                    return childrenToText(n);
                default:
                    // Text and other nodes fall to childrenToText, which returns the escaped text
                    // of a leaf.
                    return childrenToText(n);
            }
        }
    }

    private static String childrenToText(Node node) {
        // A leaf returns its escaped text; otherwise the child renderings are concatenated in
        // order.
        if (!node.hasChildNodes()) {
            return textContent(node);
        }
        NodeList children = node.getChildNodes();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < children.getLength(); i++) {
            sb.append(nodeToText(children.item(i)));
        }
        return sb.toString();
    }

    private static String keyToText(Node n) {
        return colorSpan(tagWrap(textContent(n), "b"), "green");
    }

    /**
     * Gathers text recursively without element markup; the case numbers are DOM node types, such
     * as 1 element, 3 text and 4 CDATA. Values of text, CDATA, processing-instruction and comment
     * nodes are all included, escaped, while document, doctype and notation nodes give "".
     */
    private static String textContent(Node node) {
        switch (node.getNodeType()) {
            case 1:
            case 2:
            case 5:
            case 6:
            case 11:
                if (node.hasChildNodes()) {
                    NodeList children = node.getChildNodes();
                    StringBuilder buf = new StringBuilder();
                    for (int i = 0; i < children.getLength(); i++) {
                        String subval = textContent(children.item(i));
                        if (subval != null) {
                            buf.append(subval);
                        }
                    }
                    return buf.toString();
                } else {
                    return "";
                }
            case 3:
            case 4:
            case 7:
            case 8:
                return escapeHtml(node.getNodeValue());
            case 9:
            case 10:
            case 12:
                return "";
            default:
                return "";
        }
    }

    /**
     * The color is inserted unescaped, so callers pass fixed names or escaped values; the text
     * must already be HTML.
     */
    private static String colorSpan(String encodedText, String color) {
        StringBuilder sb = new StringBuilder();
        sb.append("<span");
        sb.append(" style=");
        sb.append("\"");
        sb.append("color:");
        sb.append(color);
        sb.append(";");
        sb.append("\"");
        sb.append(" >");
        sb.append(encodedText);
        sb.append("</span>");
        return sb.toString();
    }

    /**
     * The text is inserted as given and must already be escaped.
     */
    private static String tagWrap(String encodedText, String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(tag);
        sb.append(">");
        sb.append(encodedText);
        sb.append("</");
        sb.append(tag);
        sb.append(">");
        return sb.toString();
    }

    /**
     * Newlines become br and the five markup characters become entities, so "a<b\n" yields
     * "a&lt;b<br>". Initial capacity is twice the input length.
     */
    private static String escapeHtml(CharSequence text) {
        StringBuilder buf = new StringBuilder(text.length() << 1);
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case 10:
                    buf.append("<br>");
                    break;
                case '\"':
                    buf.append("&quot;");
                    break;
                case '&':
                    buf.append("&amp;");
                    break;
                case '\'':
                    buf.append("&#39;");
                    break;
                case '<':
                    buf.append("&lt;");
                    break;
                case '>':
                    buf.append("&gt;");
                    break;
                default:
                    buf.append(ch);
                    break;
            }
        }
        return buf.toString();
    }
}
