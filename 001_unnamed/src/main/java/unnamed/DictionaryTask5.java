/*
 * Holds either a group of view animations or the state of one dictionary job, depending on which
 * constructor built it, so its fields are typed Object and cast where used. In the no-argument
 * form, animators is a list of WeakViewAnimator and completion is an AnimatorStepper;
 * startAnimations and cancelAnimations drive them, and started stops either from running twice. In
 * the job form, activity and animators hold DictManActivity instances, interpolator holds a name
 * and completion holds a Runnable. finish and processFiles end the job by clearing the busy state,
 * hiding progress and running completion.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import com.miroro.fora.DictManActivity;

import java.io.File;
import java.util.ArrayList;

public final class DictionaryTask5 {
    public Object activity;
    public final Object animators;
    public final Object completion;
    public long duration;
    public Object interpolator;
    public boolean started;

    public DictionaryTask5() {
        super();
        // -1 means no duration was set: startAnimations only applies a duration of zero or more.
        this.duration = -1;
        this.completion = new AnimatorStepper(this);
        this.animators = new ArrayList();
    }

    public DictionaryTask5(DictManActivity activity, DictManActivity callbackActivity, long duration, boolean started, String name, Runnable completion) {
        super();
        this.activity = activity;
        this.animators = callbackActivity;
        this.duration = duration;
        this.started = started;
        this.interpolator = name;
        this.completion = completion;
    }

    public void cancelAnimations() {
        if(!this.started) {
            return;
        }

        ArrayList list = (ArrayList) this.animators;
        int size = list.size();
        for(int i = 0; i < size; i++) {
            ((WeakViewAnimator) list.get(i)).cancelAnimation();
        }

        this.started = false;
    }

    /**
     * Ends the job by turning the busy flag off, posting the deferred task with duration and
     * hiding the progress shown for the callback activity. When started is false, a
     * DictionaryTask2 carrying reason is posted to the main thread. completion, if set, runs last
     * on the calling thread.
     */
    public void finish(String reason) {
        DictManActivity activity = (DictManActivity) this.activity;
        activity.app.setBusy(false);
        activity.app.postDeferredTask(this.duration);
        activity.app.hideProgress((DictManActivity) this.animators);
        if(!this.started) {
            activity.app.postToMain(new DictionaryTask2(this, reason, 26, false));
        }

        Runnable completion = (Runnable) this.completion;
        if(completion != null) {
            completion.run();
        }
    }

    public boolean isCancelled() {
        synchronized(((DictManActivity) this.activity).stateLock) {
            return ((DictManActivity) this.activity).cancelled;
        }
    }

    public void reportProgress(int progress, String action) {
        ((DictManActivity) this.activity).app.updateProgress((DictManActivity) this.animators, action, progress);
    }

    public void startAnimations() {
        if(this.started) {
            return;
        }

        ArrayList list = (ArrayList) this.animators;
        int size = list.size();
        // For each animator, the duration is set only if one was given, the interpolator comes
        // from activity when that is non-null, and the stepper becomes the listener when
        // interpolator is non-null; then the animation starts. Views whose weak reference has
        // cleared are skipped.
        for(int i = 0; i < size; i++) {
            WeakViewAnimator a = (WeakViewAnimator) list.get(i);
            if(this.duration >= 0) {
                a.setDuration___(this.duration);
            }

            Interpolator interpolator = (Interpolator) this.activity;
            if(interpolator != null) {
                View view = (View) a.viewRef.get();
                if(view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }

            if((Controllable) this.interpolator != null) {
                a.setListener((AnimatorStepper) this.completion);
            }

            View view = (View) a.viewRef.get();
            if(view != null) {
                view.animate().start();
            }
        }

        this.started = true;
    }

    public void processFiles(String path) {
        DictManActivity activity = (DictManActivity) this.activity;
        activity.app.setBusy(false);
        activity.app.postDeferredTask(this.duration);
        activity.app.hideProgress(activity);
        File directory = new File(path);
        File[] files = directory.listFiles(DictionaryStore.FILE_FILTER);
        // A null listing or any file count other than one goes to a DictionaryTask3 on the loader.
        // Exactly one match posts TaskRunnable action 7 to the store's executor.
        if(files == null || files.length != 1) {
            DictionaryStore loader = activity.app.dictionaryLoader;
            loader.runTask(new DictionaryTask3(loader, path, 1));
        }
        else {
            DictionaryStore loader = activity.app.dictionaryLoader;
            loader.getClass();
            DictionaryStore.executor.post(new TaskRunnable(loader, 7));
        }

        if(!this.started) {
            activity.app.postToMain(new TaskRunner(13, this));
        }

        Runnable completion = (Runnable) this.completion;
        if(completion != null) {
            completion.run();
        }
    }
}
