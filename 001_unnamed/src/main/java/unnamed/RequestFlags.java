/*
 * An abstract task type that carries a single shared constant, none, equal to 0.
 */
package unnamed;

public abstract class RequestFlags extends AbstractTask {
  public static final int none;

  static {
    none = 0;
  }
}
