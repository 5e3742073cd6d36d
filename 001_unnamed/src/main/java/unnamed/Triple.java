/*
 * Immutable holder of a BestEffortWriteTask, an int and a TaskDetail, all set once in the
 * constructor.
 */
package unnamed;

public final class Triple{
    public final BestEffortWriteTask first;
    public final int second;
    public final TaskDetail third;

    public Triple(BestEffortWriteTask first, int second, TaskDetail third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
