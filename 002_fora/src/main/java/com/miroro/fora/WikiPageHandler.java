/*
 * SAX handler for a wiki XML dump. Start and end tags of title and text switch flags that route
 * character data into fresh buffers. At the end of each page element, it builds the article and
 * writes it through the owning WikiXmlLoader's writer. It also updates the owner's pageCount and
 * lastPosition to report progress.
 */
package com.miroro.fora;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class WikiPageHandler extends DefaultHandler {
    private StringBuilder titleBuffer;
    private StringBuilder textBuffer;
    private boolean inTitle, inText, wrapInHtml;
    private WikiXmlLoader owner;
    WikiPageHandler(WikiXmlLoader owner, boolean wrapInHtml)
    {
        super();
        this.owner = owner;
        this.wrapInHtml = wrapInHtml;
    }
    /**
     * Tag names are matched on qName ignoring case, and a new buffer is created for each opening
     * tag so that text from the previous page is not carried over.
     */
    @Override public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri,localName, qName, attributes);
        if ("title".equalsIgnoreCase(qName)) {
            inTitle = true;
            titleBuffer = new StringBuilder();
        }
        if ("text".equalsIgnoreCase(qName)) {
            inText = true;
            textBuffer = new StringBuilder();
        }
    }
    @Override public final void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if ("title".equalsIgnoreCase(qName))
            inTitle = false;
        if ("text".equalsIgnoreCase(qName))
            inText = false;
        if ("page".equalsIgnoreCase(qName)) {
            try {
                String title = titleBuffer.toString();
                String sourceText = textBuffer.toString();

                String text = null;

                // In HTML mode a page whose conversion returns null is skipped entirely, neither
                // written nor counted; otherwise the article is the title, CRLF, then the raw wiki
                // text.
                if (wrapInHtml) {
                    String converted = WikiConverter.convert(title, sourceText, true);
                    if (converted != null)
                        text =  "<html>" + converted + "</html" + ">";

                } else {
                    text = title + "\r\n" + sourceText;

                }

                if (text != null) {
                    owner.writer.writeText(title.toLowerCase(), text);

                    // The post-increment makes progress report on the 1st, 101st, 201st page and
                    // so on, advancing by the raw file bytes read since the last report.
                    if (owner.pageCount++%100==0) // report progress only every 100 pages
                    {
                        long delta = owner.countingStream.getCount() - owner.lastPosition;
                        owner.lastPosition = owner.countingStream.getCount();
                        owner.advance((int)delta, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrowing as an unchecked exception aborts the parse, and loadDump turns it
                // into a failed load.
                throw(new RuntimeException(e));
            }
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (inTitle)
            titleBuffer.append(ch, start, length);
        if (inText)
            textBuffer.append(ch, start, length);
    }
}
