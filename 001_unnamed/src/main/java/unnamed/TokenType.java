/*
 * Three token kinds: attribute, text and entity declaration, with ordinals in declaration order.
 */
package unnamed;

public enum TokenType {
	
	 ATTRIBUTE, TEXT, ENTITY_DECLARATION;
	
	private TokenType() {
	}
	
}
