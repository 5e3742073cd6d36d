/*
 * An abstract subclass of FileUtils that declares no members of its own.
 */
package unnamed;

public abstract class FileTask extends FileUtils {}
