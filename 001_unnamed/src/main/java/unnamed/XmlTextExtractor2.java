/*
 * Parses the stored XML string with a pull parser, running one ArticleXmlHandler step per loop
 * pass until ui reports event type 1, and returns the text collected in the builder.
 */
package unnamed;

import com.miroro.fora.libs.xml.Xml;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Extracts text from XML using a XmlPullParser.
 */
public final class XmlTextExtractor2 extends XmlTask {
    public final String xml;
    public boolean inText;
    public StringBuilder textBuilder;

    public XmlTextExtractor2(String docString) {
        inText = false;
        textBuilder = null;
        xml = docString;
    }

    @Override
    public final Object compute() {
        try {
            StringBuilder sb = new StringBuilder();
            ByteReader32 ui = new ByteReader32();
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(new StringReader(xml));

            // parse step by step until the state reports completion
            do {
                new ArticleXmlHandler(this, ui, xmlParser, sb, 0).execute();
            } while (ui.getEventType() != 1);
            // Empty output and any exception both give null, so callers cannot tell a parse
            // failure from a document without text.
            if (sb.length() != 0)
                return sb.toString();
        } catch (Exception x) {
        }
        return null;
    }
}
