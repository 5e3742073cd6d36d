/*
 * Looks up a java.util.logging Logger by class name on first use and caches it for later calls.
 */
package unnamed;

import java.util.logging.Logger;

public final class LazyLogger
{
    public volatile Logger logger;
    public final String loggerName;
    public final LockObject lock;
    
    public LazyLogger(final Class clazz) {
        this.lock = new LockObject();
        this.loggerName = clazz.getName();
    }
    
    /**
     * The volatile read lets calls after the first skip the lock. The second check under the lock
     * makes concurrent first calls store the field only once.
     */
    public final Logger getLogger() {
        Logger logger = this.logger;
        if (logger != null) {
            return logger;
        }
        synchronized (this.lock) {
            logger = this.logger;
            if (logger == null) {
                logger = (this.logger = Logger.getLogger(this.loggerName));
            }
            return logger;
        }
    }
}
