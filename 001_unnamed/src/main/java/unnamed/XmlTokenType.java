/*
 * Lists three kinds of XML token: attribute, text and entity declaration.
 */
package unnamed;

public enum XmlTokenType {
   ATTRIBUTE,
   TEXT,
   ENTITY_DECLARATION
}
