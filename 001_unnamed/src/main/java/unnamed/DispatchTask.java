package unnamed;

import com.miroro.fora.ForaDictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable whose run() is picked by kind; the type run() expects in payload depends on kind.
 */
public final class DispatchTask implements Runnable
{
    public final Object payload;
    public final int arg;
    public final int kind;

    /**
     * Builds a kind-0 task. The callbacks are copied, so later changes to the caller's list do not
     * change who gets notified.
     */
    public DispatchTask(List list, int arg, Throwable cause)
    {
        this.kind = 0;
        CollectionChecks.checkNotNull(list, "initCallbacks cannot be null");
        this.payload = new ArrayList(list);
        this.arg = arg;
    }

    public DispatchTask(int arg, int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
        this.arg = arg;
    }

    @Override
    public final void run()
    {
        int arg = this.arg;
        Object payload = this.payload;

        // Kind 0 notifies init callbacks, kinds 1 and 2 push arg as progress, and any other kind
        // forwards arg as a connection state.
        switch (this.kind)
        {
            case 0:
                ArrayList list = (ArrayList) payload;
                int size = list.size();
                int i;

                // arg 1 means the load succeeded
                if (arg != 1)
                {
                    for (i = 0; i < size; ++i)
                    {
                        ((InitCallback) list.get(i)).onFailed();
                    }
                }
                else
                {
                    for (i = 0; i < size; ++i)
                    {
                        ((InitCallback) list.get(i)).onInitialized();
                    }
                }

                return;

            case 1:
                ForaDictionary dictionary = ((AppComponent)(((DictionaryTask)(((RequestCallback)payload).task)).component)).dictionary;

                // Progress is dropped once the dictionary is destroyed or when it has no progress
                // view.
                if (!dictionary.destroyed && dictionary.wildcardProgress != null)
                {
                    dictionary.wildcardProgress.setProgress(arg);
                }

                return;

            case 2:
                ForaDictionary target = ((ForaDictionary)((TargetHolder)((ForaTask)payload).holder).target);

                if (!target.destroyed)
                {
                    target.definitionsView.updateProgress(arg);
                }

                return;

            // Any kind other than 0 to 2 needs a ConnectionListener payload, or the cast throws
            // ClassCastException.
            default:
                ((ConnectionListener)payload).onStateChanged(arg);
        }
    }
}
