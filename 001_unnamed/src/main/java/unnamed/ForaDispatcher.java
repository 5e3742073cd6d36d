/*
 * Multi-purpose callback object: a single class implements many listener and source interfaces.
 * kind selects the behaviour where one interface has several meanings, and target holds the object
 * each callback casts to. Most methods ignore kind and simply cast target, so calling a callback
 * the dispatcher was not built for throws ClassCastException. Several callbacks walk chains of
 * wrapper payloads to reach a ForaDictionary and then post work to the main thread through its
 * app. Other roles cover a read-only RandomAccessFile source (kind 23), a temp-file supplier for
 * parallel scatter (kind 22), charset encoding for zip names, and NestedScrollView fling handling.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;
import com.miroro.fora.kernel.indexer.IndexBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.compress.archivers.zip.ZipEncoding;
import org.apache.commons.compress.archivers.zip.ZipEncodingHelper;
import org.apache.commons.compress.parallel.FileBasedScatterGatherBackingStore;
import org.apache.commons.compress.parallel.ScatterGatherBackingStore;
import org.apache.commons.compress.parallel.ScatterGatherBackingStoreSupplier;

public final class ForaDispatcher implements UrlCallback, ActionListener, OnIndexSelectedListener, PositionListener, ProfileResultListener, ViewModelFactory, FloatProvider, ZipEncoding, ScatterGatherBackingStoreSupplier, com.miroro.fora.SeekableSource, ReadableSource, FileCallback, SelectionCallback, ProfileInstaller.DiagnosticsCallback {
    /**
     * Read by onIndexSelected, openUrl and onTextResult to choose a branch. The typed constructors
     * fix it at 23, 0, 1 or 15.
     */
    public final int kind;
    /**
     * The object every callback casts to. Its type must match the role the dispatcher was created
     * for.
     */
    public final Object target;

    /**
     * Kind 22 gets an AtomicInteger counter used by get(). Any other kind gets an empty
     * LinkedHashMap in access order, so iteration runs from least to most recently accessed.
     */
    public ForaDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 22:
                this.target = new AtomicInteger(0);
                break;
            default:
                this.target = new LinkedHashMap(0, 0.75f, true);
                break;
        }
    }

    public ForaDispatcher(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    private void clearHooks() {
    }

    private void clearListeners() {
    }

    /**
     * Seek callback, with target a DispatchRunnable whose fourthArg is the dictionary. It posts
     * the deferred task with the position first, then queues two main-thread actions in order:
     * TaskRunnable2 carrying isPlaying, then DispatchAction tag 1.
     */
    @Override
    public final void onSeekRequested(long posMillis, boolean isPlaying) {
        DispatchRunnable handler = (DispatchRunnable)this.target;
        ForaDictionary dictionary = (ForaDictionary)handler.fourthArg;
        dictionary.app.postDeferredTask(posMillis);
        dictionary.app.postToMain(new TaskRunnable2(this, isPlaying, 1));
        dictionary.app.postToMain(new DispatchAction(this, 1));
    }

    /**
     * File-picker result for the background image. A null file (nothing picked) is ignored.
     * Otherwise the file is copied into the app data directory under a name built from its
     * extension, the settings label is refreshed, and a toast is shown.
     */
    @Override
    public final void onFileReady(File file) {
        SettingsItemClickListener task = (SettingsItemClickListener)((ForaTask)this.target).payload;
        if (file != null) {
            String name = file.getName();
            // For example, "sky.jpg" becomes "background.jpg" and "a.tar.gz" becomes
            // "background.gz". A name with no dot is appended whole, so "sky" becomes
            // "backgroundsky".
            int lastIndexOf = name.lastIndexOf(".");
            FileUtils.copyFile(file, new File(task.activity.app.getDataDir(), "background".concat(lastIndexOf != -1 ? name.substring(lastIndexOf) : name)));
            task.activity.updateBackgroundImageLabel();
            task.activity.app.showToast(file.getName() + " set as background image", false);
        }
    }

    /**
     * A fresh encoder is built on each call, so there is no shared encoder state to get in the way
     * of canEncode. With REPORT set, a character the charset cannot represent makes the result
     * false.
     */
    @Override
    public final boolean canEncode(String str) {
        Charset charset = (Charset)this.target;
        CharsetEncoder newEncoder = charset.newEncoder();
        CodingErrorAction reportAction = CodingErrorAction.REPORT;
        newEncoder.onMalformedInput(reportAction);
        newEncoder.onUnmappableCharacter(reportAction);
        return newEncoder.canEncode(str);
    }

    /**
     * Closes the RandomAccessFile of a kind-23 dispatcher.
     */
    @Override
    public void close() throws IOException {
        ((RandomAccessFile)this.target).close();
    }

    /**
     * Selection from a search list: posts a TaskDispatcher with tag 9 and the chosen entry to the
     * main thread of the dictionary's app.
     */
    @Override
    public final void onItemSelected(SearchEntry searchEntry) {
        DispatchRunnable handler = (DispatchRunnable)this.target;
        ForaDictionary dictionary = (ForaDictionary)handler.fourthArg;
        dictionary.app.postToMain(new TaskDispatcher(9, this, searchEntry));
    }

    /**
     * With REPORT on both error kinds, bad or unmappable input throws CharacterCodingException
     * instead of decoding to replacement characters.
     */
    @Override
    public final String decode(byte[] bArr) throws CharacterCodingException {
        Charset charset = (Charset)this.target;
        return charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bArr))
                .toString();
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        // Kind 23: the SeekableSource read on the RandomAccessFile.
        return ((RandomAccessFile) this.target).read(b, off, len);
    }

    /**
     * Fills the array from index 0 with up to i bytes. Like RandomAccessFile.read, it returns -1
     * at end of file.
     */
    public final int read(byte[] bArr, int i) throws IOException {
        return ((RandomAccessFile) this.target).read(bArr, 0, i);
    }

    /**
     * Encodes a name to bytes. Characters the charset rejects are written through
     * ZipEncodingBuffers.appendSurrogate instead of failing. The returned buffer has position 0
     * and its limit at the last encoded byte.
     */
    @Override
    public final ByteBuffer encode(String str) {
        Charset charset = (Charset) this.target;
        CharsetEncoder newEncoder = charset.newEncoder();
        CodingErrorAction reportAction = CodingErrorAction.REPORT;
        newEncoder.onMalformedInput(reportAction);
        newEncoder.onUnmappableCharacter(reportAction);
        CharBuffer wrap = CharBuffer.wrap(str);
        int strLength = str.length();
        // Initial capacity is the length plus half of it, rounded up. For example, "abcd" starts
        // with 4 + 2 = 6 bytes, and the buffer grows later if needed.
        int byteBufferSize = (strLength + 1) / 2 + strLength;
        ByteBuffer buffer = ByteBuffer.allocate(byteBufferSize);
        // Each pass either consumes rejected characters, grows the buffer, or ends on underflow
        // once all input has been encoded.
        while (wrap.remaining() > 0) {
            CoderResult encodeResult = newEncoder.encode(wrap, buffer, true);
            // The result's length is the number of input characters rejected at the current
            // position. They are taken from wrap one by one, so the next encode call resumes after
            // them.
            if (encodeResult.isUnmappable() || encodeResult.isMalformed()) {
                // Six bytes are reserved per rejected character. The buffer grows only when the
                // space left is smaller than that.
                int requiredSpace = encodeResult.length() * 6;
                if (requiredSpace > buffer.remaining()) {
                    int currentPos = buffer.position();
                    buffer = ZipEncodingBuffers.growBuffer(buffer, requiredSpace + currentPos);
                }
                for (int j = 0; j < encodeResult.length(); j++) {
                    ZipEncodingBuffers.appendSurrogate(buffer, wrap.get());
                }
            } else if (encodeResult.isOverflow()) {
                // Output ran out of room with input still pending, so the buffer is grown and the
                // same input is encoded again.
                buffer = ZipEncodingBuffers.growBuffer(buffer, 0);
            } else if (encodeResult.isUnderflow()) {
                // Underflow means all input was consumed. The encoder is flushed into the buffer
                // so any trailing output is included.
                newEncoder.flush(buffer);
                break;
            }
        }
        ((Buffer) buffer).limit(buffer.position());
        ((Buffer) buffer).rewind();
        // Limit and rewind have set the buffer so that position 0 to limit covers exactly the
        // encoded bytes.
        return buffer;
    }

    /**
     * Positions the kind-23 RandomAccessFile for the next read.
     */
    @Override
    public final void seek(long j) throws IOException {
        ((RandomAccessFile) this.target).seek(j);
    }

    /**
     * Choice-list result, where which is the chosen index and -1 means no choice. The branch
     * depends on kind: 6 loads a dictionary, 9 applies a color theme, 10 handles the color menu,
     * and the rest pick a config path.
     */
    @Override
    public final void onIndexSelected(int which) {
        switch (this.kind) {
            // Target is a TaskDispatcher whose owner leads to the dictionary and whose payload
            // holds the candidate ids. Nothing is done after the dictionary is destroyed or when
            // which is -1.
            case 6: {
                TaskDispatcher dispatcher = (TaskDispatcher) this.target;
                RequestCallback loader = (RequestCallback) dispatcher.owner;
                ForaDictionary dict = (ForaDictionary) loader.target;
                if (!dict.destroyed && which != -1) {
                    DictionaryStore store = dict.app.dictionaryLoader;
                    ForaDispatcher cb = new ForaDispatcher(5, this);
                    // which indexes the ids array in the same order as the list shown. The result
                    // comes back through the kind-5 dispatcher, whose onTextResult posts to the
                    // main thread.
                    long[] indices = (long[]) ((DictionaryInfo) dispatcher.payload).ids;
                    store.enqueue(new DictionaryTask(store, indices[which], cb, 6));
                }
                break;
            }
            // Target is the kind-10 dispatcher that opened the theme list, and its target holds
            // the dictionary.
            case 9: {
                DictionaryAction dictionary = (DictionaryAction) ((ForaDispatcher) this.target).target;
                // Without a choice, the dictionary is only scheduled to refresh and the colors
                // stay unchanged.
                if (which == -1) {
                    dictionary.dictionary.scheduleRefresh();
                } else {
                    // Every custom value is cleared first, so any entry the theme does not list
                    // ends up empty.
                    FragmentHost[] stringPairArr = dictionary.dictionary.colorCustomizations;
                    for (FragmentHost stringPair : stringPairArr) {
                        stringPair.addedFragments = "";
                    }
                    // Each theme entry is a key and value pair. The value is copied into every
                    // customization whose activeFragments equals the key, and the result is then
                    // saved and reapplied.
                    for (String[] theme : (String[][]) dictionary.dictionary.colorThemes[which].second) {
                        for (FragmentHost cust : dictionary.dictionary.colorCustomizations) {
                            if (((String) cust.activeFragments).equals(theme[0])) {
                                cust.addedFragments = theme[1];
                            }
                        }
                    }
                    ForaDictionary.saveColorCustomizations(dictionary.dictionary);
                    dictionary.dictionary.initCustomizations();
                }
                break;
            }
            // The list shown for this kind holds the customizations followed by two extra entries.
            // With 5 customizations, indexes 0 to 4 edit one color, 5 opens the themes and 6
            // resets everything.
            case 10: {
                DictionaryAction dictionary = (DictionaryAction) this.target;
                // Without a choice, the current customizations are reapplied.
                if (which == -1) {
                    dictionary.dictionary.initCustomizations();
                } else if (which < dictionary.dictionary.colorCustomizations.length) {
                    // Opens a second list for this one color: the named color options, followed by
                    // three fixed actions at the end.
                    FragmentHost custom = dictionary.dictionary.colorCustomizations[which];
                    ArrayList options = new ArrayList<>();
                    StringPair[] opts = dictionary.dictionary.colorOptions;
                    for (StringPair opt : opts) {
                        options.add(opt.first);
                    }
                    // These three entries always sit at indexes options-count, +1 and +2 of the
                    // list passed to TaggedHolder tag 2, so their order must stay fixed.
                    options.add("Pick Color...");
                    options.add("Enter HTML Color...");
                    options.add("Reset to Default");
                    ForaApplication.showChoiceList(dictionary.dictionary, new TaggedHolder(2, this, custom), (String) custom.layoutSet, (String[]) options.toArray(new String[0]));
                } else {
                    if (which == dictionary.dictionary.colorCustomizations.length) {
                        ArrayList<String> themes = new ArrayList<>(16);
                        TaggedHolder[] themeArr = dictionary.dictionary.colorThemes;
                        for (TaggedHolder theme : themeArr) {
                            themes.add((String) theme.first);
                        }
                        // Theme names are listed in colorThemes order. The kind-9 dispatcher
                        // wrapping this one receives the index.
                        ForaApplication.showChoiceList(dictionary.dictionary, new ForaDispatcher(9, this), "Color Themes", (String[]) themes.toArray(new String[0]));
                    }
                    if (which == dictionary.dictionary.colorCustomizations.length + 1) {
                        // Resetting deletes the saved customizations file and then reapplies,
                        // which leaves the default colors in place.
                        FileUtils.delete(new File(dictionary.dictionary.app.getSettingsDir(), "customizations.properties"));
                        dictionary.dictionary.app.showToast("All colors are default", false);
                        dictionary.dictionary.initCustomizations();
                    }
                }
                break;
            }
            // Config-path choice. The list is the words entries followed by two extra items.
            default: {
                ChoiceListener current = (ChoiceListener) this.target;
                String[] options = current.words;
                SettingsItemClickListener task = current.settings;
                if (which != -1) {
                    if (which >= 0 && which < options.length) {
                        // Picking a listed location fills the field with that path plus ".fora".
                        File file = new File(current.paths[which], ".fora");
                        task.activity.configEdit.setText(file.getAbsolutePath());
                    }
                    // One past the list means a ".fora" file under the storage base.
                    if (which == options.length) {
                        task.activity.configEdit.setText(new File(task.activity.app.getStorageBase(), ".fora").getAbsolutePath());
                    }
                    // Two past the list restores the current configPath. Other indexes, including
                    // -1, leave the field unchanged.
                    if (which == options.length + 1) {
                        task.activity.configEdit.setText(task.activity.configPath);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final ScatterGatherBackingStore get() throws IOException {
        // The counter makes each temp-file suffix distinct: the first call uses "n1", the second
        // "n2", and so on. The file is created in the default temp directory.
        File file = File.createTempFile("parallelscatter", "n" + ((AtomicInteger) this.target).incrementAndGet());
        return new FileBasedScatterGatherBackingStore(file);
    }

    // Progress of an index build (kind 13), passed on as a method reference.
    public final boolean onProgress(int percent) {
        // The listener is the index builder's task. The percentage is reported with a null second
        // argument.
        DictionaryTask5 listener = ((IndexBuilder) this.target).listener;
        listener.reportProgress(percent, null);
        // Returns whether the listener's task was cancelled.
        return listener.isCancelled();
    }

    /**
     * Position callback: posts the delayed task with the position, then queues DispatchAction tag
     * 0 on the main thread.
     */
    @Override
    public final void onPositionChanged(long posMillis) {
        DispatchRunnable handler = (DispatchRunnable)this.target;
        ForaDictionary dictionary = (ForaDictionary)handler.fourthArg;
        dictionary.app.postDelayedTask(posMillis);
        dictionary.app.postToMain(new DispatchAction(this, 0));
    }

    /**
     * Returns a new AppViewModel only when cls is AppViewModel and the entries array is not empty.
     * Any other class, or no entries, goes to Log2.raise and returns null.
     */
    @Override
    public final ResourceRegistry create(Class cls, CreationData extras) {
        InitializerEntry[] entries = (InitializerEntry[]) this.target;
        AppViewModel viewModel = null;
        for (InitializerEntry entry : entries) {
            if (AppViewModel.class.equals(cls)) {
                viewModel = new AppViewModel();
            }
        }
        if (viewModel != null) {
            return viewModel;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("No initializer set for given class ");
            sb.append(cls.getName());
            Log2.raise(sb.toString());
            return null;
        }
    }

    /**
     * Fling handler for the NestedScrollView. A zero velocity is refused with false. Otherwise any
     * running fling is stopped first, and then a new fling starts at the velocity truncated to
     * int.
     */
    @Override
    public final boolean accepts(float f) {
        if (f == 0.0f) {
            return false;
        }
        release();
        ((NestedScrollView) this.target).fling((int) f);
        return true;
    }

    /**
     * The same message is logged whatever code or data arrives.
     */
    @Override
    public final void onDiagnosticReceived(int code, Object data) {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final void onDismiss() {
        int i = this.kind;
    }

    /**
     * Kind 2 turns clipboard scanning off. Every other kind clears the history and shows the count
     * kept in the listener's position, for example "3 item(s) deleted".
     */
    @Override
    public final void openUrl() {
        switch (this.kind) {
            case 2:
                ((DictionaryAction) this.target).dictionary.app.setClipboardScanning(false);
                return;
            default:
                ClearHistoryListener listener = (ClearHistoryListener)this.target;
                ForaDictionary dictionary = (ForaDictionary)listener.dictionary;
                dictionary.app.clearHistory();
                dictionary.app.showToast(listener.position + " item(s) deleted", false);
                return;
        }
    }

    /**
     * Maps the installer result code to a name for logging. Codes 6, 7 and 8 are logged as errors
     * with obj as the Throwable, and every other code is logged at debug level. Code 9 and unknown
     * codes log an empty message. The code is always passed on to the receiver.
     */
    @Override
    public final void onResultReceived(int resultCode, Object obj) {
        String logMsg = "";
        switch (resultCode) {
            case 1:
                logMsg = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                logMsg = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                logMsg = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                logMsg = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                logMsg = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                logMsg = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                logMsg = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                logMsg = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                logMsg = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                logMsg = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }

        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", logMsg, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", logMsg);
        }

        ((ProfileInstallReceiver) this.target).setResultCode(resultCode);
    }

    /**
     * Saves the edited menu actions as one key string under "menuLayout" in the app settings.
     */
    @Override
    public final void save(UiAction[] newActions) {
        SettingsItemClickListener listener = (SettingsItemClickListener)this.target;
        AppSettings settings = listener.activity.app.getSettings();
        settings.setString("menuLayout", UiAction.toKeyString(newActions));
    }

    /**
     * Negated vertical scroll factor of the scroll view, giving the value in the sign convention
     * this fling handler expects.
     */
    @Override
    public final float currentValue() {
        return -NestedScrollFactor.verticalScrollFactor((NestedScrollView) this.target);
    }

    @Override
    public final void release() {
        ((NestedScrollView) this.target).smoothScrollBy(0, 0); // a zero scroll ends the running fling
    }

    /**
     * Text result. Kind 5, the dictionary loader callback built in onIndexSelected kind 6, reaches
     * the dictionary through the kind-6 dispatcher and posts DictionaryTask6. Kind 7 refreshes the
     * dictionary loader before posting TaskDispatcher tag 2. Every other kind only posts
     * TaskDispatcher tag 3.
     */
    @Override
    public void onTextResult(String text) {
        switch (this.kind) {
            case 5: {
                TaskDispatcher dispatcher = (TaskDispatcher) ((ForaDispatcher) this.target).target;
                ForaDictionary dictionary = (ForaDictionary) ((RequestCallback) dispatcher.owner).target;
                dictionary.app.postToMain(new DictionaryTask6(this, text, 1));
                return;
            }
            case 7: {
                // Two ForaTask payload levels lead to the dispatcher whose target is the request.
                ForaTask outer = (ForaTask) ((ForaTask) this.target).payload;
                ProfileResultHandler request = (ProfileResultHandler) ((ForaDispatcher) outer.payload).target;
                ((SuggestionTask) request.dispatcher.owner).dictionary.app.dictionaryLoader.refresh();
                ((SuggestionTask) request.dispatcher.owner).dictionary.app.postToMain(new TaskDispatcher(2, this, text));
                return;
            }
            default: {
                ProfileResultHandler request = (ProfileResultHandler) this.target;
                ((SuggestionTask) request.dispatcher.owner).dictionary.app.postToMain(new TaskDispatcher(3, this, text));
                return;
            }
        }
    }

    /**
     * Refreshes the delegate's state.
     */
    public void sync() {
        ((ActivityDelegate) this.target).state.refresh();
    }

    /**
     * Unwraps three payload levels, from dialog task to main task to update task, to reach the
     * dictionary, and then asks it to exit.
     */
    @Override
    public final void onDone() {
        ForaTask dlgTask = (ForaTask)this.target;
        ForaTask mainTask = (ForaTask)dlgTask.payload;
        CompressionTask updateTask = (CompressionTask)mainTask.payload;
        ForaDictionary dictionary = (ForaDictionary)updateTask.payload;
        dictionary.handleAction(UiAction.EXIT);
    }

    /**
     * Kind 23, read-only file source. Throws FileNotFoundException when the file cannot be opened
     * for reading.
     */
    public ForaDispatcher(File file) throws FileNotFoundException {
        int i = 23;
        this.kind = i;
        this.target = new RandomAccessFile(file, "r");
    }

    /**
     * Kind 0, target is a ViewHelper wrapping the EditText with tag 24.
     */
    public ForaDispatcher(EditText editText) {
        int i = 0;
        this.kind = i;
        this.target = new ViewHelper(editText, 24);
    }

    /**
     * Kind 1, target wraps the TextView.
     */
    public ForaDispatcher(TextView textView) {
        int i = 1;
        this.kind = i;
        this.target = new TextViewHelper(textView);
    }

    /**
     * Kind 15, content holder for a content Uri with its description and a second Uri.
     */
    public ForaDispatcher(Uri uri, ClipDescription clipDescription, Uri uri2) {
        int i = 15;
        this.kind = i;
        Object content;
        // API 25 and later uses ContentInfoApi25. Older versions use a ChoiceListener tagged 14
        // with the same three values.
        if (Build.VERSION.SDK_INT >= 25) {
            content = new ContentInfoApi25(uri, clipDescription, uri2);
        } else {
            content = new ChoiceListener(uri, clipDescription, uri2, 14);
        }
        this.target = content;
    }
}
