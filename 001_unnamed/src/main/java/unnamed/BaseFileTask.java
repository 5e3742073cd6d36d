/*
 * An empty abstract subclass of FileUtils that adds no members of its own.
 */
package unnamed;

public abstract class BaseFileTask extends FileUtils
{
}
