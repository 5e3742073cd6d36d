/*
 * Runnable carrying one deferred notification, picked by kind and fed by arg and payload. The list
 * constructor fixes kind 0 and copies the init callbacks, so later changes to the caller's list do
 * not affect this dispatch. Other kinds take a payload whose type must match what run casts it to.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompat;

import com.miroro.fora.ForaDictionary;

import java.util.ArrayList;
import java.util.List;

public final class DispatchTask implements Runnable
{
    public final Object payload;
    public final int arg;
    public final int kind;
    // kind 0: why loading failed, handed to the callbacks' onFailed
    public Throwable cause;

    public DispatchTask(List list, int arg, Throwable cause)
    {
        this.kind = 0;
        // The callback list must be non-null and is copied into a new ArrayList.
        androidx.core.util.Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        this.payload = new ArrayList(list);
        this.arg = arg;
        this.cause = cause;
    }

    /**
     * cause stays null here, which matters only for kind 0.
     */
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

        // Kind 0 notifies init callbacks, kind 1 pushes arg as progress, kind 2 scrolls the page
        // to arg, and any other kind forwards arg as a connection state.
        switch (this.kind)
        {
            case 0:
                // With arg 1 every callback gets onInitialized(); any other arg sends
                // onFailed(cause) to each one.
                ArrayList list = (ArrayList) payload;
                int size = list.size();
                int i;

                // arg 1 means the load succeeded
                if (arg != 1)
                {
                    for (i = 0; i < size; ++i)
                    {
                        ((EmojiCompat.InitCallback) list.get(i)).onFailed(this.cause);
                    }
                }
                else
                {
                    for (i = 0; i < size; ++i)
                    {
                        ((EmojiCompat.InitCallback) list.get(i)).onInitialized();
                    }
                }

                return;

            case 1:
                // Reaches the dictionary through a chain of casts on payload; progress is set only
                // while the dictionary is alive and its wildcardProgress view exists.
                ForaDictionary dictionary = ((AppComponent)((DictionaryTask4)((RequestCallback)payload).target).owner).dictionary;

                if (!dictionary.destroyed && dictionary.wildcardProgress != null)
                {
                    dictionary.wildcardProgress.setProgress(arg);
                }

                return;

            case 2:
                ForaDictionary target = ((PageLoadTask)((ForaTask)payload).payload).dictionary;

                if (!target.destroyed)
                {
                    target.definitionsView.scrollToPosition(arg);
                }

                return;

            // Any kind other than 0, 1 or 2 expects payload to be a ConnectionListener.
            default:
                ((ConnectionListener)payload).onStateChanged(arg);
        }
    }
}
