/*
 * Casts each accepted value to PopupView; a value of another type throws ClassCastException.
 */
package unnamed;

public final class ValueConsumer implements ObjectConsumer {
  @Override
  public final void accept(Object val) {
    PopupView popup = (PopupView) val;
  }
}
