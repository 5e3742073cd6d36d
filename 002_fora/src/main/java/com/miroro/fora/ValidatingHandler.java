package com.miroro.fora;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class ValidatingHandler extends DefaultHandler {
	
	// - - -   private members   - - -

	private TextValidator validator;
	private boolean checkingText = true;

	
	// - - -   constructor   - - -

	public ValidatingHandler(TextValidator validator) {
		this.validator = validator;
		}
	

	// - - -   public methods   - - -

	@Override
	public final void characters(char[] ch, int start, int length) {
		// Throwing aborts the parse, which isValidHtml reports as false. Text may arrive in
		// chunks, so each chunk is checked on its own.
		if (checkingText && !validator.accepts(new String(ch, start, length))) {
			throw new RuntimeException();
			}
		}
	
	
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (HtmlText.skipTags.contains(localName.toLowerCase())) {
			checkingText = false;
			}
		}
	
	
	@Override
	public final void endElement(String uri, String localName, String qName) {
		// Any end tag resumes checking, not only the end of a skipped element.
		checkingText = true;
		}
	}
