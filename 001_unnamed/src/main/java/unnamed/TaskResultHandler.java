/*
 * Queued API call that completes a task with FALSE when the ConnectionListener holds no
 * registration under the null key. run drives execute and turns its failures into task exceptions.
 * Remote errors become an ApiException built from a Status, while runtime errors are set as they
 * are. execute settles the task at most once under its lock and notifies the listener afterwards.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class TaskResultHandler extends PendingApiCall {
    public final TaskSource taskSource;

    public TaskResultHandler(TaskSource taskSource) {
        super(4);
        this.taskSource = taskSource;
    }

    @Override
    public final boolean isFeatureCheckRequired(ConnectionListener t) {
        // Returns false either way; a registration under the null key is only logged as
        // unexpected.
        if (t.registrations.get(null) == null) {
            return false;
        }
        Diagnostics.logUnexpected();
        return false;
    }

    @Override
    public final ModuleVersion[] getRequiredFeatures(ConnectionListener t) {
        // Likewise always returns null, so no features are required.
        if (t.registrations.get(null) == null) {
            return null;
        }
        Diagnostics.logUnexpected();
        return null;
    }

    @Override
    public final void onFailure(Status status) {
        final ApiException apiException = new ApiException(status);
        taskSource.setException(apiException);
    }

    @Override
    public final void onException(Exception e) {
        taskSource.setException(e);
    }

    @Override
    public final void run(ConnectionListener googleApi) throws DeadObjectException {
        try {
            // lets the compiler accept the remote exception handlers below
            if (false) {
                throw (DeadObjectException) null;
            }
            execute(googleApi);
        } catch (DeadObjectException ex) {
            onFailure(PendingApiCall.toStatus(ex));
            throw ex;
        } catch (RemoteException ex2) {
            // Other remote failures are reported as a failed status and are not rethrown.
            onFailure(PendingApiCall.toStatus(ex2));
        } catch (RuntimeException ex3) {
            this.taskSource.setException(ex3);
        }
    }

    @Override
    public final void attach(TaggedHolder register, boolean b) {
    }

    public final void execute(ConnectionListener t) {
        // remove both checks for and clears the null-key registration in one step.
        final Object register = (t.registrations.remove(null));
        if (register == null) {
            final TaskSource inst = this.taskSource;
            Boolean b = Boolean.FALSE;
            final FullTextIndex task = inst.task;
            // The check and the set share task.lock, so only the first completion stores a result;
            // a later call returns without notifying, and the listener is otherwise called outside
            // the lock.
            synchronized (task.lock) {
                if (task.complete) {
                    return;
                }
                task.complete = true;
                task.result = b;
            }
            ((ProgressListener) task.listener).onComplete(task);
        }
        else {
            // A registration that is still present is only logged, and the task is left as it is.
            Diagnostics.logUnexpected();
        }
    }
}
