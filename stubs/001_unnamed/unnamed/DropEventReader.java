// Stands in for the critical section of datatransport's DefaultScheduler (persist the event, then schedule an upload); the app's event store keeps no events (see SqliteStore), so the event is dropped here.
package unnamed;

public final class DropEventReader implements ResultSupplier {
    public final SchedulerState scheduler;
    public final JobBuilder transportContext;
    public final EventRecord event;
    public final int kind;

    public DropEventReader(SchedulerState scheduler, JobBuilder transportContext, EventRecord event, int kind) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public Object execute() {
        return null;
    }
}
