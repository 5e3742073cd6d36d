/*
 * Runs a remote call on the connected client without automatic resolution of missing features, and
 * reports every failure to callback.fail. The constructor rejects a connectionClient whose
 * autoResolve flag is set. execute invokes the call: a RemoteException becomes a Status failure,
 * while a DeadObjectException propagates. putResultFlag records the outcome in a map and queues a
 * completion for the owner's executor.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

import java.util.ArrayDeque;
import java.util.Map;

public final class BestEffortWriteTask extends TaskBase {

    public final ProgressListener connectionClient;
    public final TaskCallback callback;
    public final Constants resultHolder;

    public BestEffortWriteTask(ProgressListener connectionClient, TaskCallback callback, Constants resultHolder) {
        super(2);

        this.callback = callback;
        this.connectionClient = connectionClient;
        this.resultHolder = resultHolder;
        // Construction cannot complete when autoResolve is set, because the throw null ends it
        // even if raise returns.
        if (connectionClient.autoResolve) {
            ErrorUtil.raise("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
            throw null;
        }
    }

    @Override
    public final boolean canRun(ConnectionListener listener) {
        return this.connectionClient.autoResolve;
    }

    @Override
    public final ModuleVersion[] getRequiredFeatures(ConnectionListener listener) {
        return (ModuleVersion[]) this.connectionClient.data;
    }

    @Override
    public final void onStatusFailure(Status status) {
        ApiException e;
        // When status.e is set, the failure is wrapped as a ResolvableApiException, otherwise as a
        // plain ApiException.
        if (status.e != null) {
            e = new ResolvableApiException(status);
        } else {
            e = new ApiException(status);
        }
        this.callback.fail(e);
    }

    @Override
    public final void onException(Exception exception) {
        this.callback.fail(exception);
    }

    @Override
    public final void execute(ConnectionListener listener) throws DeadObjectException {
        TaskCallback callback = this.callback;
        try {
            this.connectionClient.invoke(listener.client, callback);
        } catch (DeadObjectException e) {
            throw e;
        } catch (RemoteException e2) {
            onStatusFailure(TaskBase.toStatus(e2));
        } catch (RuntimeException e3) {
            callback.fail(e3);
        }
    }

    @Override
    public final void putResultFlag(TaggedHolder holder, boolean value) {
        TaskCallback callback = this.callback;
        ((Map)holder.second).put(callback, value ? Boolean.TRUE : Boolean.FALSE);
        holder = new TaggedHolder(/* 22 */22, holder, callback);
        FullTextIndex fti = callback.owner;
        CallbackExecutor executor = DefaultExecutors.DEFAULT;
        ExecutorHolder wrapper = new ExecutorHolder(executor, holder);
        ProgressListener queue = (ProgressListener)fti.index;
        synchronized (queue.data) {
            if ((ArrayDeque)queue.pending == null) {
                queue.pending = new ArrayDeque();
            }
            ((ArrayDeque)queue.pending).add(wrapper);
        }
        synchronized (fti.root) {
            if (!fti.writable) {
                return;
            }
        }

        ((ProgressListener)fti.index).flush(fti);
    }
}
