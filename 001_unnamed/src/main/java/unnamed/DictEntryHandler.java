/*
 * Handles index, seek, position and search-item callbacks for one dictionary entry, known by
 * entryId and title, in one of two setups. Built with a MessageTask, it turns seek, position and
 * item events into tasks posted to the main thread of the app reached through the task's
 * AlertChromeClient owner. Built with a DictManActivity and a list of action labels, it turns a
 * chosen index into a TTS-language change for the entry. The constructor used decides which
 * callbacks work, since each callback casts context to its own expected type.
 */
package unnamed;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;

import java.util.ArrayList;
import java.util.Locale;

public final class DictEntryHandler implements OnIndexSelectedListener, PositionListener {

    public final Object context;
    /**
     * Holds an empty ArrayList in the MessageTask setup and the String[] of action labels in the
     * DictManActivity setup.
     */
    public final Object items;
    public final long entryId;
    public final String title;

    public DictEntryHandler(MessageTask context, long entryId, String title) {
        this.context = context;
        this.entryId = entryId;
        this.title = title;
        this.items = new ArrayList<>(4);
    }

    @Override
    public void onSeekRequested(long position, boolean z) {
        AlertChromeClient chrome = (AlertChromeClient) ((MessageTask) this.context).owner;
        // When z is false an extra ForaTask is posted before the deferred task and the Action.
        if (!z) {
            chrome.dictionary.app.postToMain(new ForaTask(6, this));
        }
        chrome.dictionary.app.postDeferredTask(position);
        chrome.dictionary.app.postToMain(new Action(this, position, 1));
    }

    @Override
    public void onItemSelected(SearchEntry item) {
        ((AlertChromeClient) ((MessageTask) this.context).owner).dictionary.app.postToMain(new MessageTask(23, this, item));
    }

    public DictEntryHandler(DictManActivity context, String[] items, long entryId, String title) {
        this.context = context;
        this.items = items;
        this.entryId = entryId;
        this.title = title;
    }

    @Override
    public void onIndexSelected(final int item) {
        final DictManActivity activity = (DictManActivity) this.context;
        // Ignores index -1 and does nothing once the activity is finished.
        if (activity.finished || item == -1) {
            return;
        }
        String actionLabel = ((String[]) this.items)[item];
        if ("Use setting".equals(actionLabel)) {
            // Passing null drops the entry's own TTS locale, as the toast reports.
            activity.app.getSettings().setTtsLocale(this.entryId, null);
            activity.app.showToast("TTS language: setting", false);
        }
        if ("Assign language".equals(actionLabel)) {
            activity.app.getClass();
            Locale[] languages = ReflectiveBridge.getLanguages();
            String[] options = new String[languages.length];
            // Each Locale from getLanguages gets one display label at the same index.
            for (int index = 0; index < options.length; ++index) {
                options[index] = ForaApplication.languageLabel(languages[index]);
            }
            Locale[] _languages = ReflectiveBridge.getLanguages();
            ForaApplication app = activity.app;
            ChoiceListener listener = new ChoiceListener(this, options, _languages, 5, false);
            app.getClass();
            ForaApplication.showChoiceList(activity, listener, this.title, options);
        }
    }

    @Override
    public void onPositionChanged(long time) {
        AlertChromeClient chrome = (AlertChromeClient) ((MessageTask) this.context).owner;
        chrome.dictionary.app.postDelayedTask(time);
        chrome.dictionary.app.postToMain(new Action(this, time, 0));
    }
}
