package unnamed;

import com.miroro.fora.libs.xml.Xml;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public final class XmlTextExtractor extends XmlTask {
	
	public int depth;
	
	public int count;
	
	public int level;
	
	public String text;
	
	public String name;
	
	public String value;
	
	public int start;
	
	public int end;
	
	public XmlTextExtractor(String xml) {
		depth = 0;
		count = 0;
		level = 0;
		text = null;
		name = null;
		value = null;
		start = 0;
		end = 0;
		this.xml = xml;
	}
	
	/**
	 * Assigned in the constructor even though it is declared after it.
	 */
	public final String xml;
	/** The media location of the current rref element, while it is open. */
	public String location;
	
	/**
	 * Parses the XML and returns the collected text, or the input itself if parsing fails.
	 */
	@Override
	public final Object compute() {
		String xml = this.xml;
		try {
			ByteReader32 byteReader = new ByteReader32();
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(new StringReader(xml));
			StringBuilder sb = new StringBuilder();
			ArticleXmlHandler handler;
			// Each pass uses a new handler on the same parser and builder, so text accumulates.
			// The loop ends only when the reader's state becomes 1.
			do {
				handler = new ArticleXmlHandler(this, byteReader, pullParser, sb, 1);
				handler.execute();
			} while (byteReader.getEventType() != 1);
			return sb.toString();
		} catch(Exception e) {
			e.printStackTrace();
			// On any failure the unparsed input is returned and any partial text is dropped.
			return xml;
		}
	}
}
