/*
 * One class serves many unrelated roles, chosen by the kind set at construction and the object
 * held in value: a content-info builder (kind 9) and wrapper (10), a connection callback for an
 * API client (6), an array-based Huffman decoding tree (7), a lazily loaded sign-in button
 * creator, menu and popup callbacks, and listener roles for the dictionary management screen. Each
 * method casts value to the type its role expects, so a call meant for another role throws
 * ClassCastException. Methods shared by several roles switch on kind to reach the activity through
 * different owner chains. Long dictionary work is reported by onTaskStarted, then by
 * updateDurationReceived or onInitialized.
 */
package unnamed;

import javax.inject.Provider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.core.view.ContentInfoCompat;

import com.google.android.gms.dynamic.RemoteCreator;
import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.compress.utils.BitInputStream;

public class MultiWrapper implements MenuPresenter.Callback, MenuBuilder.Callback, ContentInfoBuilder, ContentInfoSource, MenuActionListener, IntentBuilder, ProgressCallback, MessageCallback, ActionListener, Provider, MessageListener, NameEntryListener, UrlCallback, ResultCallback3, FileCallback {
    /**
     * Kind 0 with a null value. createSignInButton goes through it, and getRemoteCreator stores
     * the loaded creator in its value, so every later call reuses the creator once it has loaded
     * successfully.
     */
    public static final MultiWrapper defaultInstance = new MultiWrapper(0, (byte) 0);
    /**
     * Shared module passed to the Holder that the kind 1 constructor builds.
     */
    public static final Clock pool = new Clock(8);
    /**
     * Selects the role and stays fixed, while value may be replaced later, as getRemoteCreator
     * does.
     */
    public final int kind;
    public Object value;

    /**
     * Generic role constructor: value is stored as given, with no null check, unlike the typed
     * constructors below.
     */
    public MultiWrapper(int i, Object obj) {
        this.kind = i;
        this.value = obj;
    }

    /**
     * The byte argument only selects this overload. Kind 1 stores a Holder built from the default
     * modules and the shared pool; any other kind, including the default instance's 0, leaves
     * value null.
     */
    public MultiWrapper(int i, byte b) {
        this.kind = i;
        switch (i) {
            case 1:
                int offset = MemoryConstants.ZERO_OFFSET;
                Module[] modules = {Modules.DEFAULT, pool};
                Holder holder = new Holder(13, modules);
                Charset charset = java.nio.charset.StandardCharsets.UTF_8;
                this.value = holder;
                return;
            default:
                return;
        }
    }

    /**
     * Kind 9: value is a platform ContentInfo.Builder, changed by setDataUri, setExtras and
     * setFlags and finished by build.
     */
    public MultiWrapper(ClipData clipData, int source) {
        this.kind = 9;
        this.value = ContentInfoApi.newBuilder(clipData, source);
    }

    /**
     * Kind 10 wraps an existing ContentInfo; a null argument throws NullPointerException here
     * instead of at first use.
     */
    public MultiWrapper(ContentInfo contentInfo) {
        this.kind = 10;
        Objects.requireNonNull(contentInfo);
        this.value = contentInfo;
    }

    /**
     * Kind 6: the client whose connection result onMessage handles.
     */
    public MultiWrapper(com.google.android.gms.common.internal.a client) {
        this.kind = 6;
        Objects.requireNonNull(client);
        this.value = client;
    }

    /**
     * Kind 7: a complete binary tree of the given depth stored in an array, where slot i has
     * children 2i+1 for bit 0 and 2i+2 for bit 1. Depth 2 gives 2^3 - 1 = 7 slots, and every slot
     * starts at -1, meaning free.
     */
    public MultiWrapper(int depth) {
        this.kind = 7;
        int[] tree = new int[(1 << (depth + 1)) - 1];
        this.value = tree;
        Arrays.fill(tree, -1);
    }

    // Reads a canonical Huffman tree stored as run-length encoded code lengths.
    public static MultiWrapper readHuffmanTree(InputStream inputStream, int symbolCount) throws IOException {
        // The first byte holds the number of encoded bytes minus one, so 0 means one byte; read()
        // returning -1 at end of stream makes the count 0 and leads to the failure below.
        int encodedSize = inputStream.read() + 1;
        if (encodedSize != 0) {
            byte[] encoded = new byte[encodedSize];
            new DataInputStream(inputStream).readFully(encoded);
            int[] codeLengths = new int[symbolCount];
            int maxLength = 0;
            int symbol = 0;
            for (int k = 0; k < encodedSize; k++) {
                byte b = encoded[k];
                // Each byte is a run. The high nibble plus one gives how many consecutive symbols
                // share a length, and the low nibble plus one gives that length. For example, 0x00
                // sets symbol 0 to length 1 and 0x11 sets symbols 1 and 2 to length 2, so lengths
                // run from 1 to 16 and symbols never reached keep 0.
                int runLength = ((b & 0xf0) >> 4) + 1;
                int codeLength = (b & 0xf) + 1;
                int run = 0;
                while (run < runLength) {
                    codeLengths[symbol] = codeLength;
                    run++;
                    symbol++;
                }
                // maxLength fixes the tree depth, which is 2 in the example.
                maxLength = Math.max(maxLength, codeLength);
            }
            int[] sortedSymbols = new int[symbolCount];
            for (int k = 0; k < symbolCount; k++) {
                sortedSymbols[k] = k;
            }
            int[] sortedLengths = new int[symbolCount];
            int sortedCount = 0;
            // Stable bucket sort by code length, shortest first and by symbol within a length,
            // over lengths 0 to symbolCount - 1. In the example, sortedLengths is [1, 2, 2] and
            // sortedSymbols is [0, 1, 2]; symbols of length 0 would come first.
            for (int length = 0; length < symbolCount; length++) {
                for (int s = 0; s < symbolCount; s++) {
                    if (codeLengths[s] == length) {
                        sortedLengths[sortedCount] = length;
                        sortedSymbols[sortedCount] = s;
                        sortedCount++;
                    }
                }
            }
            int[] codes = new int[symbolCount];
            int code = 0;
            int step = 0;
            int lastLength = 0;
            // Canonical codes are built from the longest codes down as left-aligned 16-bit values.
            // The code grows by the step of the previous length, and the step becomes 2^(16 -
            // length) when the length changes. In the example, symbol 2 gets 0, symbol 1 gets
            // 16384 and symbol 0 gets 32768, that is the codes 00, 01 and 1.
            for (int k = symbolCount - 1; k >= 0; k--) {
                code += step;
                int length = sortedLengths[k];
                if (length != lastLength) {
                    step = 1 << (16 - length);
                    lastLength = length;
                }
                codes[sortedSymbols[k]] = code;
            }
            MultiWrapper multiWrapper = new MultiWrapper(maxLength);
            for (int k = 0; k < symbolCount; k++) {
                int length = codeLengths[k];
                // Symbols of length 0 received a code above but are skipped here, so they never
                // appear in the tree.
                if (length > 0) {
                    // Shifting the code to the top of the int and reversing it moves the first
                    // code bit to bit 0, the order in which assignTreeValue reads bits; 32768
                    // becomes 1 and 16384 becomes 2.
                    multiWrapper.assignTreeValue(0, Integer.reverse(codes[k] << 16), length, k);
                }
            }
            return multiWrapper;
        }
        // Reached only when the size byte could not be read.
        Log2.fail("Cannot read the size of the encoded tree, unexpected end of stream");
        return null;
    }

    private final void recordEvent(long j, String str) {
    }

    /**
     * Returns a same-process implementation of the creator interface when the binder offers one,
     * otherwise a proxy over the binder; a null binder gives null.
     */
    public static ObjectWrapperProxy asSignInButtonCreator(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
        return queryLocalInterface instanceof ObjectWrapperProxy ? (ObjectWrapperProxy) queryLocalInterface : new ObjectWrapperProxy(iBinder, "com.google.android.gms.common.internal.ISignInButtonCreator", 0);
    }

    private final void postDelayed(long j, Runnable runnable) {
    }

    private final void delay(long j) {
    }

    /**
     * Builds the button through the creator held by the shared default instance. Any failure,
     * including a failed creator load, is rethrown as RemoteCreatorException naming the size and
     * color.
     */
    public static View createSignInButton(Context context, int size, int color) throws RemoteCreator.RemoteCreatorException {
        MultiWrapper multiWrapper = defaultInstance;
        try {
            ScopesParcelable scopesParcelable = new ScopesParcelable(1, size, color, null);
            RemoteObjectWrapper contextWrapper = new RemoteObjectWrapper(context);
            return (View) RemoteObjectWrapper.unwrap(((ObjectWrapperProxy) multiWrapper.getRemoteCreator(context)).createViewWrapper(contextWrapper, scopesParcelable));
        } catch (Exception e) {
            throw new RemoteCreator.RemoteCreatorException("Could not get button with size " + size + " and color " + color, e);
        }
    }

    // Walks down the tree along the bits of the code; -1 marks a free slot, -2 an inner node.
    public void assignTreeValue(int index, int code, int length, int symbol) {
        int[] tree = (int[]) this.value;
        // Each slot on the path is marked -2 as an inner node, and at length 0 the symbol lands in
        // the slot reached, which must still be -1. In the example, symbol 0 (code 1, length 1)
        // fills slot 2, symbol 1 (code 2, length 2) goes to slot 1 and then slot 4, and symbol 2
        // ends in slot 3.
        if (length == 0) {
            if (tree[index] == -1) {
                tree[index] = symbol;
                return;
            }
            // A taken slot means two codes lead to the same place; the symbol is not stored and
            // the existing value stays.
            Log2.failState("Tree value at index " + index + " has already been assigned (" + tree[index] + ")");
            return;
        }
        tree[index] = -2;
        assignTreeValue((index * 2) + 1 + (code & 1), code >>> 1, length - 1, symbol);
    }

    /**
     * Ready once the dictionary store reports the held search task's request id as loaded.
     */
    public boolean isReady() {
        return DictionaryStore.isLoaded(((SearchTask) this.value).requestId);
    }

    public Object getRemoteCreator(Context context) throws RemoteCreator.RemoteCreatorException {
        // Loads the creator only while value is null, so a failed attempt leaves it null and the
        // next call tries again.
        if (((ObjectWrapperProxy) this.value) == null) {
            Preconditions.checkNotNull(context);
            int minVersion = PlayServicesInfo.versionCode;
            Context remoteContext = null;
            try {
                // A missing com.google.android.gms package is swallowed here and reported by the
                // remote-context error below.
                remoteContext = context.createPackageContext("com.google.android.gms", 3);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (remoteContext == null) {
                throw new RemoteCreator.RemoteCreatorException("Could not get remote context.");
            }
            ClassLoader classLoader = remoteContext.getClassLoader();
            try {
                // The implementation class is loaded through the other package's class loader and
                // built with its no-argument constructor, and each reflection failure gets its own
                // message.
                this.value = asSignInButtonCreator((IBinder) classLoader.loadClass("com.google.android.gms.common.ui.SignInButtonCreatorImpl").newInstance());
            } catch (ClassNotFoundException e) {
                throw new RemoteCreator.RemoteCreatorException("Could not load creator class.", e);
            } catch (InstantiationException e2) {
                throw new RemoteCreator.RemoteCreatorException("Could not instantiate creator.", e2);
            } catch (IllegalAccessException e3) {
                throw new RemoteCreator.RemoteCreatorException("Could not access creator.", e3);
            }
        }
        return (ObjectWrapperProxy) this.value;
    }

    // Returns the decoded symbol, or -1 at the end of the stream.
    public int readTreeValue(BitInputStream bitReader) throws IOException {
        // The walk starts at the root, each bit picks child 2i+1 or 2i+2, and it goes on while
        // that child is an inner node (-2). With the example tree, bits 0 then 1 pass slot 1 and
        // stop at slot 4, returning symbol 1, while a single bit 1 returns symbol 0 from slot 2.
        int index = 0;
        int bit;
        int node;
        while (true) {
            bit = (int) bitReader.readBits(1);
            // readBits gives -1 at the end of the stream, which is returned even in the middle of
            // a code.
            if (bit == -1) {
                return -1;
            }
            int child = (index * 2) + 1 + bit;
            node = ((int[]) this.value)[child];
            if (node != -2) {
                break;
            }
            index = child;
        }
        // A free slot reached means the bits match no assigned code, so the stream is rejected.
        if (node == -1) {
            throw new IOException("The child " + bit + " of node at index " + index + " is not defined");
        }
        return node;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Closing a submenu closes its whole root menu first, and then the outer callback, if one
        // is set, is told.
        if (menu instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menu).getRootMenu().close(false);
        }
        MenuPresenter.Callback callback = ((MenuPresenterBase) this.value).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        MenuPresenterBase presenter = (MenuPresenterBase) this.value;
        // The presenter's own top-level menu is not forwarded and yields false; any other menu is
        // cast to SubMenuBuilder before it reaches the callback.
        if (menu != presenter.menu) {
            ((SubMenuBuilder) menu).getItem().getClass();
            MenuPresenter.Callback callback = presenter.callback;
            if (callback != null) {
                return callback.onOpenSubMenu(menu);
            }
        }
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        ToolbarItemClickListener listener = ((MenuViewCallbacks) this.value).C;
        if (listener != null) {
            // Providers are asked in list order, and the first one that handles the item ends the
            // search with true; the copy-on-write list lets the iteration run over a snapshot.
            for (ProviderEntry entry : (CopyOnWriteArrayList<ProviderEntry>) listener.owner.menuHost.providers) {
                if (entry.provider.onItemSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Mode changes go to the outer callback only when one is set.
        MenuBuilder.Callback host = ((MenuViewCallbacks) this.value).x;
        if (host != null) {
            host.onMenuModeChange(menu);
        }
    }

    /**
     * Leaving an item cancels the delayed dispatch that onItemHoverEnter posted for this menu,
     * because that post uses the menu as its token.
     */
    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItem item) {
        ((CascadingPopup) this.value).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onItemHoverEnter(MenuBuilder menu, MenuItem item) {
        CascadingPopup popup = (CascadingPopup) this.value;
        Handler handler = popup.handler;
        ShownMenu none = null;
        // A null token removes every pending callback, so only the latest hover can fire.
        handler.removeCallbacksAndMessages(null);
        ArrayList shownMenus = popup.shownMenus;
        int size = shownMenus.size();
        int index = 0;
        while (true) {
            // Linear search for the hovered menu among the shown menus; a menu that is not shown
            // ends the method with nothing posted.
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == ((ShownMenu) shownMenus.get(index)).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        index++;
        // The menu shown right after the hovered one, or null when it is the last; with three
        // shown menus and a hover in the second, the third is passed.
        ShownMenu nextMenu = index < shownMenus.size() ? (ShownMenu) shownMenus.get(index) : none;
        // The dispatch runs 200 ms later in uptime and carries the hovered menu as its token, so a
        // hover exit before then cancels it.
        handler.postAtTime(new DispatchRunnable(this, nextMenu, item, menu, 0), menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public ContentInfoCompat build() {
        // The built ContentInfo is wrapped in a ContentInfoCompat.
        return ContentInfoCompat.toContentInfoCompat(((ContentInfo.Builder) this.value).build());
    }

    @Override
    public Object get() {
        // Each call builds a new ChoiceListener from the held context, and nothing is cached.
        Context context = (Context) ((ContextHolder) this.value).context;
        return new ChoiceListener(context, new Clock(5), new Clock(4), 4, false);
    }

    /**
     * The getters read straight from the ContentInfo wrapped by kind 10.
     */
    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.value).getClip();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.value;
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.value).getSource();
    }

    /**
     * Kind 24 asks for the StarDict part size and passes the file on in a ViewHelper of kind 21,
     * while every other kind asks for the XML part size with kind 22. Both offer 128 MB as the
     * default, and a null file shows no dialog.
     */
    @Override
    public void onFileReady(File file) {
        switch (this.kind) {
            case 24:
                if (file != null) {
                    DictManActivity dictManActivity = (DictManActivity) ((FileActionListener2) this.value).host.owner;
                    dictManActivity.app.showTextInputDialog(dictManActivity, new ViewHelper(21, this, file), "Part Size", "StarDict parts' size (in MBs):", "128", false);
                }
                return;
            default:
                if (file != null) {
                    DictManActivity dictManActivity2 = (DictManActivity) ((FileActionListener2) this.value).host.owner;
                    dictManActivity2.app.showTextInputDialog(dictManActivity2, new ViewHelper(22, this, file), "Part Size", "XML parts' size (in MBs):", "128", false);
                }
                return;
        }
    }

    @Override
    public void onMessage(ConnectionResult connectionStatus) {
        // Error code 0 means success and connects the client with its own stored field; on failure
        // the result goes to the connection listener only if the client holds one.
        boolean isSuccess = connectionStatus.errorCode == 0;
        com.google.android.gms.common.internal.a client = (com.google.android.gms.common.internal.a) this.value;
        if (isSuccess) {
            client.connect(null, client.w);
            return;
        }
        Holder holder = client.o;
        if (holder != null) {
            ((ConnectionListener) holder.value).onResult(connectionStatus, null);
        }
    }

    @Override
    public void logMessage(String str) {
        DictManTask host = ((DialogClickListener2) this.value).task;
        // Non-blank text is posted to the main thread as task kind 19; null or whitespace-only
        // text reloads the profile later instead.
        if (str != null && !str.trim().isEmpty()) {
            host.activity.app.postToMain(new DictionaryTask2(this, str, 19, false));
            return;
        }
        DictManActivity.loadProfileDelayed(host.activity, null);
    }

    @Override
    public void onItemsSelected(int[] indices) {
        int kind = this.kind;
        int i = 0;
        switch (kind) {
            case 17: {
                DictManActivity activity = (DictManActivity) ((DismissListener) this.value).target;
                // Work starts only if the activity is still open and at least one item is chosen;
                // the queue is cleared first, so earlier picks are dropped.
                if (!activity.finished && indices != null && indices.length != 0) {
                    activity.pendingList.clear();
                    activity.progress = 0;
                    for (int index : indices) {
                        // Each index goes straight into exampleDictionaries, so an out-of-range index
                        // throws.
                        activity.pendingList.add(DictManActivity.exampleDictionaries[index]);
                    }
                    // A fresh random id is registered with the app, and the app is marked busy
                    // before the worker runnable of kind 0 is posted.
                    activity.lastDictionaryId = activity.app.getSettings().random.nextLong();
                    activity.app.postDelayedTask(activity.lastDictionaryId);
                    activity.app.setBusy(true);
                    activity.app.postToMain(new DictManRunnable(activity, 0));
                }
                return;
            }
            case 18: {
                DictionaryTask4 handler = (DictionaryTask4) this.value;
                DictionaryTask2 callback = (DictionaryTask2) handler.owner;
                DictManActivity activity = ((DictManCallbacks) callback.payload).activity;
                // Same sequence as kind 17, but over the files the handler holds: it fills
                // importQueue, resets exportCount instead of progress and posts runnable kind 1.
                if (!activity.finished && indices != null && indices.length != 0) {
                    activity.importQueue.clear();
                    ((DictManCallbacks) callback.payload).activity.exportCount = 0;
                    int length = indices.length;
                    for (; i < length; i++) {
                        int index = indices[i];
                        ((DictManCallbacks) callback.payload).activity.importQueue.add(((File[]) handler.extra)[index]);
                    }
                    DictManActivity activity2 = ((DictManCallbacks) callback.payload).activity;
                    activity2.lastTimestamp = activity2.app.getSettings().random.nextLong();
                    DictManActivity activity3 = ((DictManCallbacks) callback.payload).activity;
                    activity3.app.postDelayedTask(activity3.lastTimestamp);
                    ((DictManCallbacks) callback.payload).activity.app.setBusy(true);
                    DictManActivity activity4 = ((DictManCallbacks) callback.payload).activity;
                    activity4.app.postToMain(new DictManRunnable(activity4, 1));
                }
                return;
            }
            default: {
                DictionaryTask2 task = (DictionaryTask2) this.value;
                ResultStore section = (ResultStore) task.payload;
                // Unlike the other kinds, an empty array passes this check, so only the refresh is
                // enqueued. Each chosen entry becomes a load message of kind 10, and the refresh
                // is enqueued after all of them.
                if (!((DictManActivity) section.activity).finished && indices != null) {
                    int length = indices.length;
                    for (; i < length; i++) {
                        int index = indices[i];
                        DictionaryStore loader = ((DictManActivity) section.activity).app.dictionaryLoader;
                        DictionaryEntry entry = ((DictionaryEntry[]) task.context)[index];
                        loader.enqueue(new MessageTask(10, loader, entry));
                    }
                    DictionaryStore loader = ((DictManActivity) section.activity).app.dictionaryLoader;
                    loader.enqueue(loader::refresh);
                }
                return;
            }
        }
    }

    /**
     * The statistics result reaches the activity through the nested owner chain and is posted to
     * the main thread as message kind 2.
     */
    @Override
    public void onResult(DictionaryStats result) {
        ((FileSizeTask) ((MessageTask) ((MultiWrapper) ((MessageTask) this.value).owner).value).owner).activity.app.postToMain(new MessageTask(2, this, result));
    }

    @Override
    public void onDismiss() {
    }

    /**
     * Line breaks become CRLF before the text is placed on the clipboard; when the clipboard
     * service is unavailable, nothing is copied and no toast appears.
     */
    @Override
    public void openUrl() {
        ViewHelper viewHelper = (ViewHelper) this.value;
        MessageTask task = (MessageTask) viewHelper.owner;
        ClipboardManager clipboard = (ClipboardManager) ((FileSizeTask) ((MessageTask) ((MultiWrapper) ((MessageTask) ((MultiWrapper) task.owner).value).owner).value).owner).activity
                .getSystemService("clipboard");
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("Fora Dictionary Statistics",
                    ((String) viewHelper.data).replaceAll("\n", "\r\n")));
            ((FileSizeTask) ((MessageTask) ((MultiWrapper) ((MessageTask) ((MultiWrapper) task.owner).value).owner).value).owner).activity.app.showToast("Copied to the clipboard", false);
        }
    }

    /**
     * Schedules app task kind 3 to run 300 ms later.
     */
    @Override
    public void onDone() {
        ForaApplication application = ((DictionaryTask3) this.value).owner.app;
        application.postDelayed(300L, new AppTask(application, 3));
    }

    // Was TaskListener (dropped from the implements list); no caller.
    public void onProgress(int i) {
    }

    /**
     * Kinds 14, 15, 23 and 25 each reach the activity through a different owner chain and report
     * the message and code as progress; any other kind forwards only the code and drops the
     * message.
     */
    @Override
    public void onRankerError(int code, String str) {
        switch (this.kind) {
            case 14: {
                DictManActivity dictManActivity = ((DictionaryItemClickListener) this.value).owner.holder.activity;
                dictManActivity.app.updateProgress(dictManActivity, str, code);
                return;
            }
            case 15: {
                DictManActivity dictManActivity2 = ((ActivityHolder) ((ViewHelper) ((DictionaryTask2) ((CompressionTask) ((DictionaryTask2) this.value).payload).payload).payload).owner).menuListener.holder.activity;
                dictManActivity2.app.updateProgress(dictManActivity2, str, code);
                return;
            }
            case 23: {
                DictManActivity dictManActivity3 = (DictManActivity) ((FileActionListener2) ((MultiWrapper) ((ViewHelper) this.value).owner).value).host.owner;
                dictManActivity3.app.updateProgress(dictManActivity3, str, code);
                return;
            }
            case 25: {
                DictManActivity dictManActivity4 = (DictManActivity) ((FileActionListener2) ((MultiWrapper) ((ViewHelper) this.value).owner).value).host.owner;
                dictManActivity4.app.updateProgress(dictManActivity4, str, code);
                return;
            }
            default:
                ((DictionaryTask5) ((ArchiveBrowseTask) this.value).listener).reportProgress(code, null);
                return;
        }
    }

    // Was TaskListener (dropped from the implements list); no caller.
    public void onScale(int i, float f) {
    }

    /**
     * Each setter changes the held ContentInfo.Builder in place, so the change shows only in a
     * later build.
     */
    @Override
    public void setDataUri(Uri uri) {
        ContentInfoApi.setLinkUri((ContentInfo.Builder) this.value, uri);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoApi.setExtras((ContentInfo.Builder) this.value, bundle);
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoApi.setFlags((ContentInfo.Builder) this.value, flags);
    }

    @Override
    public String toString() {
        // Only kind 10 gets a readable form around the ContentInfo text; other kinds use
        // Object.toString.
        switch (this.kind) {
            case 10:
                return "ContentInfoCompat{" + ((ContentInfo) this.value) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Completion path that matches onTaskStarted: the task id registered there is passed to
     * postDeferredTask, and the progress is hidden before the follow-up runner for the kind (4, 5,
     * 20 or 21) is posted. Only kind 14 also clears the busy flag and refreshes the dictionary
     * list, and other kinds do nothing.
     */
    @Override
    public void updateDurationReceived(long taskId) {
        switch (this.kind) {
            case 14: {
                DictionaryMenuListener dictionaryMenuListener = ((DictionaryItemClickListener) this.value).owner;
                dictionaryMenuListener.holder.activity.app.setBusy(false);
                dictionaryMenuListener.holder.activity.app.postDeferredTask(taskId);
                DictManActivity dictManActivity = dictionaryMenuListener.holder.activity;
                dictManActivity.app.hideProgress(dictManActivity);
                dictionaryMenuListener.holder.activity.app.dictionaryLoader.refresh();
                dictionaryMenuListener.holder.activity.app.postToMain(new TaskRunner(4, this));
                return;
            }
            case 15: {
                CompressionTask dictionaryView = (CompressionTask) ((DictionaryTask2) this.value).payload;
                ((ActivityHolder) ((ViewHelper) ((DictionaryTask2) dictionaryView.payload).payload).owner).menuListener.holder.activity.app.postDeferredTask(taskId);
                DictManActivity dictManActivity2 = ((ActivityHolder) ((ViewHelper) ((DictionaryTask2) dictionaryView.payload).payload).owner).menuListener.holder.activity;
                dictManActivity2.app.hideProgress(dictManActivity2);
                ((ActivityHolder) ((ViewHelper) ((DictionaryTask2) dictionaryView.payload).payload).owner).menuListener.holder.activity.app.postToMain(new TaskRunner(5, this));
                return;
            }
            case 23: {
                MultiWrapper multiWrapper = (MultiWrapper) ((ViewHelper) this.value).owner;
                ((DictManActivity) ((FileActionListener2) multiWrapper.value).host.owner).app.postDeferredTask(taskId);
                DictManActivity dictManActivity3 = (DictManActivity) ((FileActionListener2) multiWrapper.value).host.owner;
                dictManActivity3.app.hideProgress(dictManActivity3);
                ((DictManActivity) ((FileActionListener2) multiWrapper.value).host.owner).app.postToMain(new TaskRunner(20, this));
                return;
            }
            case 25: {
                MultiWrapper multiWrapper2 = (MultiWrapper) ((ViewHelper) this.value).owner;
                ((DictManActivity) ((FileActionListener2) multiWrapper2.value).host.owner).app.postDeferredTask(taskId);
                DictManActivity dictManActivity4 = (DictManActivity) ((FileActionListener2) multiWrapper2.value).host.owner;
                dictManActivity4.app.hideProgress(dictManActivity4);
                ((DictManActivity) ((FileActionListener2) multiWrapper2.value).host.owner).app.postToMain(new TaskRunner(21, this));
                return;
            }
            default:
                return;
        }
    }

    // Was TaskListener (dropped from the implements list); no caller.
    public void updateEntryCount(int i) {
    }

    /**
     * Same completion steps as updateDurationReceived, but the follow-up carries str:
     * DictionaryTask2 kinds 11 and 12 for kinds 14 and 15, and MessageTask kinds 5 and 6 for kinds
     * 23 and 25. Here too, only kind 14 clears busy and refreshes.
     */
    @Override
    public void onInitialized(long taskId, String str) {
        switch (this.kind) {
            case 14: {
                DictionaryMenuListener dictionaryMenuListener = ((DictionaryItemClickListener) this.value).owner;
                dictionaryMenuListener.holder.activity.app.setBusy(false);
                dictionaryMenuListener.holder.activity.app.postDeferredTask(taskId);
                DictManActivity dictManActivity = dictionaryMenuListener.holder.activity;
                dictManActivity.app.hideProgress(dictManActivity);
                dictionaryMenuListener.holder.activity.app.dictionaryLoader.refresh();
                dictionaryMenuListener.holder.activity.app.postToMain(new DictionaryTask2(this, str, 11, false));
                return;
            }
            case 15: {
                CompressionTask dictionaryView = (CompressionTask) ((DictionaryTask2) this.value).payload;
                ((ActivityHolder) ((ViewHelper) ((DictionaryTask2) dictionaryView.payload).payload).owner).menuListener.holder.activity.app.postDeferredTask(taskId);
                DictManActivity dictManActivity2 = ((ActivityHolder) ((ViewHelper) ((DictionaryTask2) dictionaryView.payload).payload).owner).menuListener.holder.activity;
                dictManActivity2.app.hideProgress(dictManActivity2);
                ((ActivityHolder) ((ViewHelper) ((DictionaryTask2) dictionaryView.payload).payload).owner).menuListener.holder.activity.app.postToMain(new DictionaryTask2(this, str, 12, false));
                return;
            }
            case 23: {
                MultiWrapper multiWrapper = (MultiWrapper) ((ViewHelper) this.value).owner;
                ((DictManActivity) ((FileActionListener2) multiWrapper.value).host.owner).app.postDeferredTask(taskId);
                DictManActivity dictManActivity3 = (DictManActivity) ((FileActionListener2) multiWrapper.value).host.owner;
                dictManActivity3.app.hideProgress(dictManActivity3);
                ((DictManActivity) ((FileActionListener2) multiWrapper.value).host.owner).app.postToMain(new MessageTask(5, this, str));
                return;
            }
            case 25: {
                MultiWrapper multiWrapper2 = (MultiWrapper) ((ViewHelper) this.value).owner;
                ((DictManActivity) ((FileActionListener2) multiWrapper2.value).host.owner).app.postDeferredTask(taskId);
                DictManActivity dictManActivity4 = (DictManActivity) ((FileActionListener2) multiWrapper2.value).host.owner;
                dictManActivity4.app.hideProgress(dictManActivity4);
                ((DictManActivity) ((FileActionListener2) multiWrapper2.value).host.owner).app.postToMain(new MessageTask(6, this, str));
                return;
            }
            default:
                return;
        }
    }

    /**
     * Registers the task id and shows progress with the given runnable, labelled Preparing for
     * kinds 14 and 15 and Splitting for kinds 23 and 25, and only kind 14 sets the busy flag. The
     * same id comes back through updateDurationReceived or onInitialized, which hide the progress
     * again.
     */
    @Override
    public void onTaskStarted(long taskId, Runnable runnable) {
        switch (this.kind) {
            case 14: {
                DictionaryMenuListener dictionaryMenuListener = ((DictionaryItemClickListener) this.value).owner;
                dictionaryMenuListener.holder.activity.app.postDelayedTask(taskId);
                dictionaryMenuListener.holder.activity.app.setBusy(true);
                DictManActivity dictManActivity = dictionaryMenuListener.holder.activity;
                dictManActivity.app.showProgress(dictManActivity, runnable, "Preparing");
                return;
            }
            case 15: {
                CompressionTask dictionaryView = (CompressionTask) ((DictionaryTask2) this.value).payload;
                ((ActivityHolder) ((ViewHelper) ((DictionaryTask2) dictionaryView.payload).payload).owner).menuListener.holder.activity.app.postDelayedTask(taskId);
                DictManActivity dictManActivity2 = ((ActivityHolder) ((ViewHelper) ((DictionaryTask2) dictionaryView.payload).payload).owner).menuListener.holder.activity;
                dictManActivity2.app.showProgress(dictManActivity2, runnable, "Preparing");
                return;
            }
            case 23: {
                MultiWrapper multiWrapper = (MultiWrapper) ((ViewHelper) this.value).owner;
                ((DictManActivity) ((FileActionListener2) multiWrapper.value).host.owner).app.postDelayedTask(taskId);
                DictManActivity dictManActivity3 = (DictManActivity) ((FileActionListener2) multiWrapper.value).host.owner;
                dictManActivity3.app.showProgress(dictManActivity3, runnable, "Splitting");
                return;
            }
            case 25: {
                MultiWrapper multiWrapper2 = (MultiWrapper) ((ViewHelper) this.value).owner;
                ((DictManActivity) ((FileActionListener2) multiWrapper2.value).host.owner).app.postDelayedTask(taskId);
                DictManActivity dictManActivity4 = (DictManActivity) ((FileActionListener2) multiWrapper2.value).host.owner;
                dictManActivity4.app.showProgress(dictManActivity4, runnable, "Splitting");
                return;
            }
            default:
                return;
        }
    }
}
