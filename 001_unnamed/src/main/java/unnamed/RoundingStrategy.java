package unnamed;

/**
 * The strategy to use to round numbers.
 */
public enum RoundingStrategy
{
  /**
   * No rounding is performed a.k.a. truncation
   */
  TRUNCATE,
  /**
   * Standard rounding is performed
   */
  ROUND,
  /**
   * Ceiling strategy where value is always {@literal rounded up}.
   */
  CEILING
}
