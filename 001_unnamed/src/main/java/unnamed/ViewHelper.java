/*
 * Works as one callback object for many dialogs and widgets: the integer kind picks what each
 * interface method does, and owner and data hold that kind's context and payload, cast at each
 * use. Dialog handlers chain by building a new ViewHelper with another kind and this as owner, for
 * example a kind 12 choice opens a kind 11 delete confirmation, kind 16 opens kind 15, and
 * onFileReady opens a kind 13 name prompt. EditText kinds wire emoji handling through a text
 * watcher, key listener and input-connection wrappers, while kind 0 rebuilds a seek bar's
 * drawables with rounded bitmaps. Long work such as splitting, exporting or compressing goes to a
 * named thread or the dictionary loader, often after posting a random request id.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsSeekBar;
import android.widget.EditText;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.appcompat.widget.TintTypedArray;
import androidx.collection.SimpleArrayMap;
import androidx.emoji2.text.EmojiCompat;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;
import com.miroro.fora.kernel.util.DictionarySplitter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ViewHelper implements OnIndexSelectedListener, UrlCallback, FileCallback, FileCallback2, MessageListener, NameEntryListener, ActionListener, SuggestionFilter {
    // Selects which behaviour each callback runs.
    public final int kind;
    /**
     * Context object for the current kind; its type differs per kind, so every use casts it, and a
     * wrong type fails with ClassCastException.
     */
    public Object owner;
    /**
     * Payload for the current kind, such as the choice array indexed by onIndexSelected, a File,
     * an EditText or the span builder grown by filter.
     */
    public Object data;
    // Kind 5: the product and offer of a purchase flow
    public Object product;
    public Object offerToken;
    /**
     * Read by loadStyledAttributes in this order: index 0 is the indeterminate drawable, index 1
     * the progress drawable.
     */
    public static final int[] DRAWABLE_ATTRS;

    public ViewHelper(EditText editText, int kind) {
        this.kind = kind;
        switch(kind) {
            case 24: {
                this.data = editText;
                // The watcher is both stored as owner and attached to the field, so
                // setEmojiEnabled can reach it later through a dispatcher.
                PresetSettings watcher = new PresetSettings(editText);
                this.owner = watcher;
                editText.addTextChangedListener(watcher);
                // Double-checked creation: the second null test inside the lock stops two threads
                // that both saw null from each building a factory.
                if(CustomEditableFactory.instance == null) {
                    Object lock = CustomEditableFactory.lock;
                    synchronized(lock) {
                        if(CustomEditableFactory.instance == null) {
                            CustomEditableFactory factory = new CustomEditableFactory();
                            try {
                                // The class is looked up without initializing it. Any failure is
                                // swallowed, so the factory is still published with editableClass
                                // unset.
                                CustomEditableFactory.editableClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, CustomEditableFactory.class.getClassLoader());
                            }
                            catch(Throwable ignored) {
                            }
                            // Set only after the class lookup, whether or not the lookup
                            // succeeded.
                            CustomEditableFactory.instance = factory;
                        }
                    }
                }
                // Every kind 24 EditText shares this one factory instance.
                editText.setEditableFactory(CustomEditableFactory.instance);
                return;
            }
            default: {
                this.data = editText;
                // Other kinds keep a ForaDispatcher as owner; wrapKeyListener, wrapInputConnection
                // and setEmojiEnabled read its target as a ViewHelper.
                this.owner = new ForaDispatcher(editText);
                return;
            }
        }
    }

    @Override
    public void onFileSelected(File file) {
        // A file with no parent directory is ignored; otherwise its parent directory is posted to
        // the main thread in a DictionaryTask2 with code 14, through the owner's chain to the
        // activity.
        File parentDir = file.getParentFile();
        if(parentDir != null) {
            ((ActivityHolder)this.owner).menuListener.holder.activity.app.postToMain(new DictionaryTask2(this, parentDir, 14, false));
        }
    }

    private final void placeholderP() {
    }

    @Override
    public Object getValue() {
        // Returns the builder that filter creates on its first span, or whatever data held if
        // filter never built one.
        return (SpannableStringBuilder)this.data;
    }

    @Override
    public boolean filter(CharSequence sequence, int start, int end, EmojiMetadata metadata) {
        // When bit value 4 is set in the metadata flags the match is accepted without adding a
        // span.
        if((metadata.flags & 4) > 0) {
            return true;
        }
        // The input is copied only on the first span; later calls add spans to the same copy, and
        // a Spannable source keeps its existing spans.
        if(((SpannableStringBuilder)this.data) == null) {
            if(sequence instanceof Spannable) {
                this.data = new SpannableStringBuilder(((Spannable)sequence));
            }
            else {
                this.data = new SpannableStringBuilder(new SpannableString(sequence));
            }
        }
        ((TagReplacer)this.owner).getClass();
        EmojiSpan span = new EmojiSpan(metadata);
        ((SpannableStringBuilder)this.data).setSpan(span, start, end, 33);
        return true;
    }

    @Override
    public void onFileReady(File file) {
        DictManActivity activity = ((DictionaryManagerListener)this.owner).activity;
        // Nothing happens once the activity is finished or when no file came back; the kind 13
        // helper built here gets the typed name in its logMessage, where a blank name keeps the
        // chosen folder as is.
        if(!activity.finished && file != null) {
            ViewHelper nameListener = new ViewHelper(13, this, file);
            activity.app.showTextInputDialog(activity, nameListener, "Export Collection", "New folder name (blank to skip):", "", false);
        }
    }

    private final void placeholderQ() {
    }

    private final void placeholderR() {
    }

    private final void placeholderS() {
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        // NumberKeyListener and DelKeyListener instances are returned unchanged, null gives null,
        // and any other listener is wrapped in a DelKeyListener.
        if(!(keyListener instanceof NumberKeyListener)) {
            ((ViewHelper)((ForaDispatcher)this.owner).target).getClass();
            if(!(keyListener instanceof DelKeyListener)) {
                return keyListener == null ? null : (keyListener instanceof NumberKeyListener ? keyListener : new DelKeyListener(keyListener));
            }
        }
        return keyListener;
    }

    public void loadStyledAttributes(AttributeSet attributes, int defStyleAttr) {
        boolean enabled = true;
        int currentKind = this.kind;
        switch(currentKind) {
            case 0: {
                AbsSeekBar seekBar = (AbsSeekBar)this.data;
                TintTypedArray styled = TintTypedArray.obtainStyledAttributes(seekBar.getContext(), attributes, ViewHelper.DRAWABLE_ATTRS, defStyleAttr, 0);
                Drawable indeterminate = styled.getDrawable(0);
                if(indeterminate != null) {
                    // Each frame is rounded with clip=true, so it becomes a ClipDrawable; level
                    // 10000 is the maximum level, at which a ClipDrawable shows the whole
                    // drawable.
                    if(indeterminate instanceof AnimationDrawable) {
                        AnimationDrawable source = (AnimationDrawable)indeterminate;
                        int frameCount = source.getNumberOfFrames();
                        AnimationDrawable animation = new AnimationDrawable();
                        // The copy keeps the source's one-shot setting and each frame's duration.
                        animation.setOneShot(source.isOneShot());
                        for(int frame = 0; frame < frameCount; ++frame) {
                            Drawable rounded = this.roundDrawable(source.getFrame(frame), true);
                            rounded.setLevel(10000);
                            animation.addFrame(rounded, source.getDuration(frame));
                        }
                        animation.setLevel(10000);
                        indeterminate = animation;
                    }
                    seekBar.setIndeterminateDrawable(indeterminate);
                }
                Drawable progress = styled.getDrawable(1);
                if(progress != null) {
                    // The top-level progress drawable is not clipped; inside a layer list only the
                    // progress and secondaryProgress layers are clipped, in roundDrawable.
                    seekBar.setProgressDrawable(this.roundDrawable(progress, false));
                }
                // Recycled only after both drawables are read, since a recycled array can no
                // longer be read.
                styled.recycle();
                return;
            }
            default: {
                Context context = ((EditText)this.data).getContext();
                TypedArray typedArray = context.obtainStyledAttributes(attributes, androidx.appcompat.R.styleable.AppCompatTextView, defStyleAttr, 0);
                try {
                    // Emoji support stays enabled when the attribute is absent; the finally block
                    // recycles the array even if reading fails.
                    if(typedArray.hasValue(androidx.appcompat.R.styleable.AppCompatTextView_emojiCompatEnabled)) {
                        enabled = typedArray.getBoolean(androidx.appcompat.R.styleable.AppCompatTextView_emojiCompatEnabled, true);
                    }
                }
                finally {
                    typedArray.recycle();
                }
                this.setEmojiEnabled(enabled);
            }
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // In every kind an index of -1 means no item was chosen.
        int currentKind = this.kind;
        switch(currentKind) {
            case 7: {
                EncodingChoice option = null;
                // An index of -1 stores a null choice but still sets encodingChanged, so a cancel
                // clears any earlier encoding.
                if(index != -1) {
                    EncodingChoice selected = new EncodingChoice();
                    selected.encoding = ((String[])this.data)[index];
                    option = selected;
                }
                // Both fields are written under the store's lock, so code that reads them under
                // that lock sees them change together.
                synchronized(((EncodingPickListener)this.owner).owner.store.lock) {
                    DictionaryStore store = ((EncodingPickListener)this.owner).owner.store;
                    store.encodingChoice = option;
                    store.encodingChanged = true;
                }
                return;
            }
            case 9: {
                if(index != -1) {
                    // The owner's host holds the earlier request: its owner is the activity and
                    // its extra the callbacks.
                    DictionaryTask4 pending = (DictionaryTask4)((FragmentHost)this.owner).host;
                    DictManActivity activity = (DictManActivity)pending.owner;
                    DictManCallbacks callbacks = (DictManCallbacks)pending.extra;
                    String choice = ((String[])this.data)[index];
                    // The request saved as the owner's host is reposted with the chosen
                    // string.
                    activity.app.postToMain(new DictionaryTask4(activity, choice, callbacks, 1));
                    return;
                }
                return;
            }
            case 12: {
                if(index != -1) {
                    // Here data is a File array; the kind 11 helper's openUrl deletes the chosen
                    // file and two companion files.
                    File file = ((File[])this.data)[index];
                    DictManActivity activity = ((ActivityHolder)((DictionaryTask2)this.owner).payload).menuListener.holder.activity;
                    ForaApplication app = activity.app;
                    ViewHelper confirm = new ViewHelper(11, this, file);
                    app.showConfirmDialog(activity, confirm, "Delete", "Delete " + file.getName() + "?");
                    return;
                }
                return;
            }
            case 16: {
                DictManActivity activity = (DictManActivity)this.owner;
                if(!activity.finished && index != -1) {
                    // Here data is a list of path strings; the kind 15 helper confirms and then
                    // queues the delete.
                    ArrayList paths = (ArrayList)this.data;
                    File file = new File(((String)paths.get(index)));
                    ForaApplication app = activity.app;
                    ViewHelper confirm = new ViewHelper(15, this, file);
                    app.showConfirmDialog(activity, confirm, null, "Delete \'" + ExtensionMatcher.describe(file, false) + "\'?");
                    return;
                }
                return;
            }
            case 23: {
                if(index != -1) {
                    DictManActivity activity = (DictManActivity)this.owner;
                    String choice = ((String[])this.data)[index];
                    // Choices are matched by exact text, and any other string does nothing;
                    // StarDict uses FileActionListener2 mode 0 and the MediaWiki dump uses mode 1.
                    if("StarDict".equals(choice)) {
                        ForaApplication app = activity.app;
                        FileActionListener2 starDictListener = new FileActionListener2(this, 0);
                        ForaApplication.showMessage(activity, starDictListener, "Info", "This will split big StarDict dictionary into smaller dictionaries.");
                    }
                    if("MediaWiki Dump".equals(choice)) {
                        ForaApplication app = activity.app;
                        FileActionListener2 dumpListener = new FileActionListener2(this, 1);
                        ForaApplication.showMessage(activity, dumpListener, "Info", "This will split MediaWiki XML dump file (typically [NAME]-[DATE]-pages-articles.xml) into volumes/parts in order to be imported as dictionaries.");
                    }
                }
                return;
            }
            case 27: {
                // Here data is an int array; the value at the chosen index is wrapped in a
                // ColorValue and sent to the owner's receiver.
                if(index != -1) {
                    ((PresetColorListener)this.owner).receiver.onResult(new ColorValue(((int[])this.data)[index]));
                    return;
                }
                return;
            }
            case 28: {
                ForaDictionary dictionary = ((DictionaryAction)this.owner).dictionary;
                if(index != -1) {
                    String choice = ((String[])this.data)[index];
                    // The texts must match the offered strings exactly, embedded newline included;
                    // startAction is set to 1 or 2 before the dictionaries reload.
                    if("Browse FreeDict Repository\n(Various bilingual dictionaries)".equals(choice)) {
                        dictionary.app.startAction = 1;
                        dictionary.reloadDictionaries();
                    }
                    if("Review Bundled Examples\n(English language dictionaries)".equals(choice)) {
                        dictionary.app.startAction = 2;
                        dictionary.reloadDictionaries();
                    }
                }
                return;
            }
            default: {
                ForaDictionary dictionary = (ForaDictionary)this.owner;
                // Here data is a UiAction array, and the choice is ignored once the dictionary is
                // destroyed.
                if(!dictionary.destroyed && index != -1) {
                    dictionary.handleAction(((UiAction[])this.data)[index]);
                    return;
                }
                return;
            }
        }
    }

    public EmojiInputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        ForaDispatcher dispatcher = (ForaDispatcher)this.owner;
        // A null connection gives null after only null-checking the dispatcher.
        if(inputConnection == null) {
            dispatcher.getClass();
            return null;
        }
        ViewHelper helper = (ViewHelper)dispatcher.target;
        helper.getClass();
        // A connection that is already an EmojiInputConnection is returned as is rather than
        // wrapped twice; a new wrapper uses the EditText held by the dispatcher target's data.
        return inputConnection instanceof EmojiInputConnection ? ((EmojiInputConnection)inputConnection) : new EmojiInputConnection(editorInfo, inputConnection, (EditText)helper.data);
    }

    @Override
    public void logMessage(String s) {
        switch(this.kind) {
            case 21: {
                // Text is read as whole megabytes; non-numeric text prints a stack trace and
                // starts nothing, and -1 is also treated as no value.
                if(s != null) {
                    long megabytes = -1L;
                    try {
                        megabytes = Long.parseLong(s);
                    }
                    catch(Exception exception) {
                        exception.printStackTrace();
                    }
                    if(megabytes != -1L) {
                        // Values below 1 become 1, so "0" gives 1 * 1048576 = 1048576 bytes and
                        // "50" gives 52428800 bytes per part.
                        long partSize = Math.max(1L, megabytes);
                        MultiWrapper wrapper = new MultiWrapper(23, this);
                        File file = (File)this.data;
                        FileKindFilter filter = FileDirPolicy.defaultFilter;
                        // The split runs on its own thread named "StarDict Splitter"; the kind 23
                        // MultiWrapper built above is passed along with the file.
                        Preconditions.startThread(new DictionarySplitter(wrapper, file, partSize * 1048576L), "StarDict Splitter");
                    }
                }
                return;
            }
            case 22: {
                if(s != null) {
                    long megabytes = -1L;
                    try {
                        megabytes = Long.parseLong(s);
                    }
                    catch(Exception exception) {
                        exception.printStackTrace();
                    }
                    // Same parsing and clamping as kind 21, but a DictionaryTask with code 8 runs
                    // on a thread named "XML Splitter", with a kind 25 wrapper.
                    if(megabytes != -1L) {
                        long partSize = Math.max(1L, megabytes);
                        MultiWrapper wrapper = new MultiWrapper(25, this);
                        File file = (File)this.data;
                        FileKindFilter filter = StreamUtils.defaultFilter;
                        Preconditions.startThread(new DictionaryTask(file, wrapper, partSize * 1048576L, 8), "XML Splitter");
                    }
                }
                return;
            }
            case 13: {
                // The owner is the helper made in onFileReady: its owner is the manager listener
                // and its data the selected positions.
                ViewHelper parentHelper = (ViewHelper)this.owner;
                DictionaryManagerListener listener = (DictionaryManagerListener)parentHelper.owner;
                if(!listener.activity.finished && s != null) {
                    File folder = (File)this.data;
                    // A blank or all-space name exports straight into the chosen folder; otherwise
                    // the trimmed name becomes a subfolder, so "  news " gives folder/news.
                    if(!(s.trim().length() == 0)) {
                        folder = new File(folder, s.trim());
                    }
                    // An existing directory is used as is; if creating it fails, a toast is shown
                    // and nothing is queued.
                    if(!folder.isDirectory() && !folder.mkdirs()) {
                        listener.activity.app.showToast("Failed to create folder.", false);
                        return;
                    }
                    // Both lists are cleared first, so they hold only this selection.
                    listener.activity.exportQueue.clear();
                    listener.activity.selectedFiles.clear();
                    for(int position: ((int[])parentHelper.data)) {
                        // Each position indexes the hash and display-name arrays in parallel, so
                        // the two lists stay aligned item by item.
                        listener.activity.exportQueue.add(listener.profileData.getHashes()[position]);
                        listener.activity.selectedFiles.add(listener.profileData.getDisplayNames()[position]);
                    }
                    listener.activity.splitMode = 0;
                    listener.activity.lastFile = folder;
                    // The random id is kept in lastRequestId and posted as a delayed task before
                    // the busy flag is set and the DictManRunnable with code 2 goes to the main
                    // thread.
                    listener.activity.lastRequestId = listener.activity.app.getSettings().random.nextLong();
                    listener.activity.app.postDelayedTask(listener.activity.lastRequestId);
                    listener.activity.app.setBusy(true);
                    listener.activity.app.postToMain(new DictManRunnable(listener.activity, 2));
                    return;
                }
                return;
            }
            default: {
                ForaApplication app = (ForaApplication)this.owner;
                // A null or empty file name does nothing.
                if(s != null && s.length() != 0) {
                    try {
                        long requestId = app.getSettings().random.nextLong();
                        app.postDelayedTask(requestId);
                        app.showToast("Exporting", false);
                        // The target file is built by ForaApplication.uniqueFile from the export
                        // directory and the given name, and written as UTF-8.
                        File target = ForaApplication.uniqueFile(new File(app.getExportDir(), s), false);
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(target), "UTF-8"));
                        HistoryDatabaseHelper helper = new HistoryDatabaseHelper(app);
                        // Reads the word and time columns of the History table, newest first.
                        Cursor cursor = helper.getReadableDatabase().query("History", new String[]{"word", "time"}, null, null, null, null, "time DESC");
                        // The cursor, writer, database helper, request id and target file are all
                        // handed to the BackgroundTask, which runs on the dictionary loader.
                        app.dictionaryLoader.runInBackground(new BackgroundTask(this, cursor, writer, helper, requestId, target));
                    }
                    catch(Exception ignored) {
                        // Any exception while setting up the export shows this toast, which
                        // follows the "Exporting" one already shown.
                        app.showToast("Export failed", false);
                    }
                }
            }
        }
    }

    @Override
    public void onItemsSelected(int[] positions) {
        DictManCallbacks callbacks = (DictManCallbacks)((TaskRunner)this.owner).target;
        // Nothing happens once the activity is finished or when no positions were picked.
        if(!callbacks.activity.finished) {
            if(positions != null && positions.length > 0) {
                for(int i = 0; i < positions.length; ++i) {
                    DictionaryStore store = callbacks.activity.app.dictionaryLoader;
                    // Each position indexes data's ids to a dictionary id, which is queued as a
                    // DeferredTask with code 0.
                    long id = ((LocaleFileIndex)this.data).ids[positions[i]];
                    store.getClass();
                    store.enqueue(new DeferredTask(store, id, 0));
                }
                // Listeners are told once after the whole loop, not once per item.
                callbacks.activity.app.dictionaryLoader.notifyChanged();
            }
        }
    }

    public void onActionModeDestroyed(androidx.appcompat.view.ActionMode mode) {
        FragmentHost fragmentHost = (FragmentHost)this.data;
        ((ActionMode.Callback)fragmentHost.activeFragments).onDestroyActionMode(fragmentHost.getRecord(mode));
        ActionModeHost delegate = (ActionModeHost)this.owner;
        if(delegate.actionModePopup != null) {
            // A pending popup show is cancelled so it does not run after the mode ends.
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if(delegate.actionModeView != null) {
            WeakViewAnimator running = delegate.fadeAnimator;
            if(running != null) {
                // An earlier fade still running is cancelled before the new fade to alpha 0
                // starts; the new animator is stored so a later call can cancel it too.
                running.cancelAnimation();
            }
            WeakViewAnimator animator = ViewCompatStore.animate(delegate.actionModeView);
            animator.setAlpha(0.0f);
            delegate.fadeAnimator = animator;
            animator.setListener(new AnimationStateListener(2, this));
        }
        // The action mode is cleared, insets are requested again, and only then is the delegate
        // told the mode finished.
        delegate.actionMode = null;
        View view = delegate.rootView;
        WeakHashMap animators = ViewCompatStore.animatorMap;
        view.requestApplyInsets();
        delegate.onActionModeFinished();
    }

    public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        View view = ((ActionModeHost)this.owner).rootView;
        WeakHashMap animators = ViewCompatStore.animatorMap;
        view.requestApplyInsets();
        FragmentHost fragmentHost = (FragmentHost)this.data;
        ActionMode.Callback callback = (ActionMode.Callback)fragmentHost.activeFragments;
        WrappedActionMode wrapper = fragmentHost.getRecord(mode);
        SimpleArrayMap menus = (SimpleArrayMap)fragmentHost.layoutSet;
        Menu wrappedMenu = (Menu)menus.get(menu);
        // Menu wrappers are cached by framework menu, so repeated prepare calls reuse one wrapper
        // and a new one is made only on first sight.
        if(wrappedMenu == null) {
            MenuWrapperICS created = new MenuWrapperICS(((Context)fragmentHost.host), (MenuBuilder)menu);
            menus.put(menu, created);
            wrappedMenu = created;
        }
        return callback.onPrepareActionMode(wrapper, wrappedMenu);
    }

    @Override
    public void onDismiss() {
        switch(this.kind) {
            // Kinds 8 and 11, like every kind other than 15, do nothing on dismiss.
            case 8:
            case 11: {
                break;
            }
            // The activity is reached through the parent helper's owner, and a DictManTask2 with
            // code 1 is posted to the main thread.
            case 15: {
                ((DictManActivity)((ViewHelper)this.owner).owner).app.postToMain(new DictManTask2(this, 1));
                break;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void openUrl() {
        int currentKind = this.kind;
        switch(currentKind) {
            case 8: {
                DictManActivity activity = ((DictManCallbacks)this.owner).activity;
                File file = (File)this.data;
                // Both branches use the same delete call; success is judged afterwards only by
                // whether the file still exists.
                if(file.isDirectory()) {
                    FileUtils.delete(file);
                }
                else {
                    FileUtils.delete(file);
                }
                if(file.exists()) {
                    activity.app.showToast("Error while deleting", false);
                }
                else {
                    activity.app.showToast("Deleted successfully", false);
                }
                // The list refreshes through a kind 3 TaskRunner posted 2000 ms later.
                activity.app.postDelayed(2000L, new TaskRunner(3, this));
                return;
            }
            case 11: {
                File file = (File)this.data;
                FileUtils.delete(file);
                // Companion files are named by appending to the full file name, so "a.zip" also
                // removes "a.zip.rndx" and "a.zip.rdx"; the success message shows whatever the
                // deletes did.
                FileUtils.delete(new File(file.getParent(), file.getName() + ".rndx"));
                FileUtils.delete(new File(file.getParent(), file.getName() + ".rdx"));
                DictionaryTask2 task = (DictionaryTask2)((ViewHelper)this.owner).owner;
                DictManActivity activity = ((ActivityHolder)task.payload).menuListener.holder.activity;
                activity.app.getClass();
                ForaApplication.showMessage(activity, null, "Success", "Resource ZIP detached");
                return;
            }
            case 15: {
                DictManActivity activity = (DictManActivity)((ViewHelper)this.owner).owner;
                if(!activity.finished) {
                    DictionaryStore store = activity.app.dictionaryLoader;
                    File file = (File)this.data;
                    DictManTask2 task = new DictManTask2(this, 0);
                    store.getClass();
                    // The delete runs as a MessageTask on the store's static executor, with a
                    // DictManTask2 code 0 passed along, and only while the activity is not
                    // finished.
                    DictionaryStore.executor.post(new MessageTask(file, task, 15, false));
                    return;
                }
                return;
            }
            case 18: {
                DictManActivity activity = ((DictManCallbacks)this.owner).activity;
                if(!activity.finished) {
                    LocaleFileIndex profile = activity.getCurrentProfile();
                    if(profile != null) {
                        // The colour in data is saved for each id of the current profile; no
                        // profile means no change, and listeners are told once after the loop.
                        for(long id : DictionaryStore.collectIds(profile.keys, profile.ids)) {
                            activity.app.getSettings().setDictionaryColor(id, ((ColorValue)this.data));
                        }
                        activity.app.dictionaryLoader.notifyChanged();
                    }
                    return;
                }
                return;
            }
            default: {
                ReflectiveBridge bridge = (ReflectiveBridge)((DictionaryTask2)this.owner).context;
                // One random id is drawn first, so the busy flag, the delayed task and the kind 4
                // CompressionTask all use the same value.
                long requestId = ((DictManActivity)bridge.target).app.getSettings().random.nextLong();
                ((DictManActivity)bridge.target).app.setBusy(true);
                ((DictManActivity)bridge.target).app.postDelayedTask(requestId);
                ((DictManActivity)bridge.target).app.dictionaryLoader.runInBackground(new CompressionTask(this, requestId, 4));
                return;
            }
        }
    }

    @Override
    public void onDone() {
        // The activity is reached through a fixed chain of owners; the kind 20 MultiWrapper
        // handles the answer to the clipboard question.
        DictManActivity activity = ((FileSizeTask)((MessageTask)((MultiWrapper)((MessageTask)((MultiWrapper)((MessageTask)this.owner).owner).value).owner).value).owner).activity;
        ForaApplication app = activity.app;
        MultiWrapper wrapper = new MultiWrapper(20, this);
        app.getClass();
        ForaApplication.showConfirmDialog(activity, wrapper, null, "Copy statistics to the clipboard?");
    }

    public void onTypefaceResult(TypefaceHolder typefaceHolder) {
        Executor executor = (Executor)this.owner;
        Holder holder = (Holder)this.data;
        int result = typefaceHolder.style;
        // A style value of 0 posts the typeface in a DictionaryTask2 with code 5; any other value
        // is passed to an ImageTask; both run on the owner executor.
        if(result == 0) {
            Typeface typeface = typefaceHolder.typeface;
            executor.execute(new DictionaryTask2(5, holder, typeface));
            return;
        }
        executor.execute(new ImageTask(holder, result));
    }

    public ViewHelper(int kind, Object owner, Object data) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    /**
     * Same fields as the three-argument constructor but in another argument order; the boolean is
     * not stored.
     */
    public ViewHelper(Object data, Object owner, int kind, boolean flag) {
        super();
        this.kind = kind;
        this.data = data;
        this.owner = owner;
    }

    public ViewHelper(TelemetryClient client, TagReplacer replacer) {
        super();
        this.kind = 1;
        // Kind 1 with a fixed string as owner and the client as data.
        this.owner = "ClientTelemetry.API";
        this.data = client;
    }

    public ViewHelper(int kind) {
        // Owner and data stay null.
        this.kind = kind;
    }

    public ViewHelper(AbsSeekBar seekBar) {
        this.kind = 0;
        // Owner stays null until roundDrawable stores the first bitmap it meets.
        this.data = seekBar;
    }

    public void setEmojiEnabled(boolean enabled) {
        PresetSettings watcher;
        ForaDispatcher dispatcher = (ForaDispatcher)this.owner;
        ViewHelper helper = (ViewHelper)dispatcher.target;
        // The dispatcher's target must be a ViewHelper whose owner is the PresetSettings watcher,
        // as a kind 24 helper sets up.
        watcher = (PresetSettings)helper.owner;
        // A call that does not change the state does nothing, and an earlier init callback is
        // unregistered before the new state is stored.
        if(watcher.enabled != enabled) {
            if(watcher.initCallback != null) {
                EmojiCompat registry = EmojiCompat.get();
                EmojiCompat.InitCallback callback = watcher.initCallback;
                androidx.core.util.Preconditions.checkNotNull(callback, "initCallback cannot be null");
                ReentrantReadWriteLock lock = new ReentrantReadWriteLock(); // EmojiCompat locks its own callbacks
                ((ReadWriteLock)lock).writeLock().lock();
                try {
                    registry.unregisterInitCallback(callback);
                }
                finally {
                    ((ReadWriteLock)lock).writeLock().unlock();
                }
            }
            watcher.enabled = enabled;
            if(enabled) {
                // Only enabling refreshes the text, using EmojiCompat's current load state;
                // disabling leaves the text as it is.
                PresetSettings.refreshText(watcher.editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    public Drawable roundDrawable(Drawable drawable, boolean clip) {
        int layer = 0;
        // Layer lists are rebuilt recursively; only layers with the progress or secondaryProgress
        // id are clipped, and the clip argument is not used for the list itself.
        if(drawable instanceof LayerDrawable) {
            LayerDrawable source = (LayerDrawable)drawable;
            int count = source.getNumberOfLayers();
            Drawable[] layers = new Drawable[count];
            for(int i = 0; i < count; ++i) {
                layers[i] = this.roundDrawable(source.getDrawable(i), source.getId(i) == android.R.id.progress || source.getId(i) == android.R.id.secondaryProgress);
            }
            LayerDrawable copy = new LayerDrawable(layers);
            // Each layer's id, gravity, size and insets are copied so the rebuilt list lays out
            // like the source.
            while(layer < count) {
                copy.setId(layer, source.getId(layer));
                copy.setLayerGravity(layer, source.getLayerGravity(layer));
                copy.setLayerWidth(layer, source.getLayerWidth(layer));
                copy.setLayerHeight(layer, source.getLayerHeight(layer));
                copy.setLayerInsetLeft(layer, source.getLayerInsetLeft(layer));
                copy.setLayerInsetRight(layer, source.getLayerInsetRight(layer));
                copy.setLayerInsetTop(layer, source.getLayerInsetTop(layer));
                copy.setLayerInsetBottom(layer, source.getLayerInsetBottom(layer));
                copy.setLayerInsetStart(layer, source.getLayerInsetStart(layer));
                copy.setLayerInsetEnd(layer, source.getLayerInsetEnd(layer));
                ++layer;
            }
            return copy;
        }
        if(drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            Bitmap bitmap = (bitmapDrawable).getBitmap();
            // Remember the first bitmap seen.
            if(this.owner == null) {
                this.owner = bitmap;
            }
            // Eight values give an x and y radius of 5 for each of the four corners.
            RoundRectShape shape = new RoundRectShape(new float[]{5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f}, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
            // The bitmap repeats horizontally and its edge pixels stretch vertically; the source's
            // colour filter is kept.
            shapeDrawable.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
            shapeDrawable.getPaint().setColorFilter((bitmapDrawable).getPaint().getColorFilter());
            // Gravity 3 is Gravity.LEFT and orientation 1 is ClipDrawable.HORIZONTAL, so the level
            // reveals the drawable from the left.
            return clip ? new ClipDrawable(shapeDrawable, 3, 1) : shapeDrawable;
        }
        // Any other drawable type is returned unchanged.
        return drawable;
    }

    static {
        DRAWABLE_ATTRS = new int[]{android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
    }
}
