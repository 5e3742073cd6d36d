/*
 * Holds a single integer constant whose value is zero.
 */
package unnamed;

public abstract class IntConstants {
   public static final int DEFAULT_VALUE = 0;
}
