/*
 * Gathers SAX character data into one string, pausing inside script and style elements and adding
 * a newline after each title or br end tag.
 */
package com.miroro.fora;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class TextExtractor extends DefaultHandler {
	
	// - - -   private members   - - -

	private StringBuilder text = new StringBuilder();
	/**
	 * A single flag, not a depth count: any end tag turns collecting back on.
	 */
	private boolean collecting = true;

	
	// - - -   constructor   - - -
	
	TextExtractor() {
		}


	// - - -   public methods   - - -

	public final String getText() {
		return text.toString();
		}
	
	
	@Override
	public final void characters(char[] ch, int start, int length) {
		if (collecting) {
			text.append(ch, start, length);
			}
		}
	
	
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Lowercasing lets "SCRIPT" match as well.
		if (HtmlText.skipTags.contains(localName.toLowerCase())) {
			collecting = false;
			}
		}
	
	
	@Override
	public final void endElement(String uri, String localName, String qName) {
		collecting = true;
		
		if (HtmlText.blockTags.contains(localName.toLowerCase())) {
			text.append("\n");
			}
		}
	}
