package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Every thread the pool asks for is a new Thread that runs the given task.
 */
public final class PoolThreadFactory implements ThreadFactory {
   @Override
   public final Thread newThread(Runnable runnable) {
      return new Thread(runnable);
   }
}
