package unnamed;

/**
 * The state of the splits.
 */
public enum SplitState
{

  /**
   * Exactly two states: anything not SPLIT is UNSPLIT.
   */
  SPLIT,
  UNSPLIT

}
