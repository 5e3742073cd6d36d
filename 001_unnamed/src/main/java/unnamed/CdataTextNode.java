/*
 * Text node that renders its content wrapped in a CDATA section.
 */
package unnamed;

public final class CdataTextNode extends TextNode {
  @Override
  public final String toString() {
    return "<![CDATA[" + content.text() + "]]>";
  }
}
