package com.miroro.fora;

final class TaskRunner implements Runnable {

    /** The module whose tasks are executed. */
    private AbstractFdiCallback owner;

    /**
     * Constructs a new task runner that will execute tasks for the
     * specified module.
     * @param owner the module this thread interfaces with.
     */
    TaskRunner(AbstractFdiCallback owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    public final void run() {
        while(owner.isRunning()) {
            ScheduledTask task = owner.nextTask();
            if(task != null) {
                // A task that is already done is skipped but still removed.
                if(!task.isDone()) {
                    try {
                        task.task.run();
                    }
                    catch(Exception exc) {
                        AbstractFdiCallback.log(exc);
                        exc.printStackTrace();
                        // run the callback if there is one
                        if(task.callback != null) {
                            task.callback.run();
                        }
                    }
                    catch(Error err) {
                        err.printStackTrace();
                        AbstractFdiCallback.log(err.toString());
                    }
                }
                // remove the completed task from the queue
                synchronized(owner.tasks) {
                    owner.tasks.remove(task);
                }
            }
            // Checking and waiting under the monitor that enqueueBatch notifies means a task added
            // in between cannot be missed.
            synchronized(owner.tasks) {
                try {
                    if(owner.tasks.size() == 0) {
                        // wait for a new task
                        owner.tasks.wait();
                    }
                }
                catch(Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
    }

}
