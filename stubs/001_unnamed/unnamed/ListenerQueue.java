// Stands in for Play services' TaskCompletionListenerQueue, the listener list of a task (FullTextIndex's task role); only created here.
package unnamed;

public final class ListenerQueue {
}
