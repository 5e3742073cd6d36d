/*
 * Abstract FileUtils subclass that declares no members, so it inherits all behaviour unchanged.
 */
package unnamed;

public abstract class BaseLiteMessage extends FileUtils {
}
