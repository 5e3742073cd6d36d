package com.miroro.fora;

/**
 * Class for convert MediaWiki Wiki articles into HTML format.
 * 
 */
public final class MediaWikiFormat2 extends ArticleFormat {	
	/**
	 * INTERFACE METHOD: {@inheritDoc}
	 */
	@Override
	public final String getFormatName(){
		return "MediaWiki";
	}	
	/**
	 * INTERFACE METHOD: {@inheritDoc}
	 */
	@Override
	public final String convert(String word, String[] texts) {
		//use the converter.
		String[] converted = new String[texts.length];
		for(int i = 0; i < converted.length; i++) {
			String original = texts[i];
			String out = null;
			if((out = WikiXmlLoader.extractHtml(original)) == null) {
				out = WikiConverter.parseRawPage(original);
			}
			
			converted[i] = (i != (converted.length - 1)) ? (out + "<br>") : out;
		}
		//return the result 
		String buf = join(converted);
		return buf;
	}
}
