/*
 * Abstract subclass of AbstractTask that declares no members of its own.
 */
package unnamed;

public abstract class AbstractIndexerTask extends AbstractTask {
}
