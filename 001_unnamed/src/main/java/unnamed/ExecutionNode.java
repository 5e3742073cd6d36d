/*
 * Singly linked node that pairs a task with its executor; only next can change, and EMPTY_NODE
 * holds null for both.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutionNode {
  public static final ExecutionNode EMPTY_NODE = new ExecutionNode(null, null);
  public final Runnable task;
  public final Executor executor;

  public ExecutionNode next;

  public ExecutionNode(Runnable runnable, Executor executor) {
    this.task = runnable;
    this.executor = executor;
  }
}
