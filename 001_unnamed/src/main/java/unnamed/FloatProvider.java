/*
 * A float source that tests candidate values, reports its current value and can be released.
 */
package unnamed;

public interface FloatProvider {
  boolean accepts(float x1);

  float currentValue();

  void release();
}
