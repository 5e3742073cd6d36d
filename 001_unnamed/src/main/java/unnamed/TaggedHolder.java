/*
 * Holds one of several unrelated behaviours, chosen by the kind value its constructor sets, and
 * stores that behaviour's state in the two untyped slots first and second. The variants cover
 * these jobs: tracking RecyclerView pre- and post-layout records, a text accumulator that keeps a
 * String until a second append and then moves to a pooled StringBuilder, and a single-byte ZIP
 * encoding built from a 128-character table. Others build billing log payloads and pass them to a
 * ReflectiveBridge, merge window insets across ViewPager children, look up transport backend
 * factories from service metadata, and handle dictionary, settings and word-list dialog callbacks.
 * Every method casts the slots to the types its own constructor stored, so each holder must only
 * receive the calls of its own variant; any other call fails with a ClassCastException. Several
 * variants reuse one mutable object in a slot across calls (a Rect, a flags object, a log
 * context), so their calls must not overlap.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.miroro.fora.ExportMenuListener;
import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;
import com.miroro.fora.SettingsActivity;
import com.miroro.fora.WordListActivity;

import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Provider;

import org.apache.commons.compress.archivers.zip.ZipEncoding;
import org.apache.commons.compress.archivers.zip.ZipEncodingHelper;
import org.jsoup.internal.StringUtil;

/**
 * Holder whose behaviour depends on {@code kind}; the two slots keep the state of each variant.
 */
public final class TaggedHolder implements OnIndexSelectedListener, NameEntryListener, UrlCallback, ResultCallback2, MessageListener, ZipEncoding, Provider, go, fp0, OnApplyWindowInsetsListener {

    /**
     * Chooses the variant in the first constructor, get(), toString(), onIndexSelected and
     * onItemsSelected; other constructors fix it themselves, for example 27 for the logger, 13 for
     * the encoding and 9 for the key-value describer.
     */
    public final int kind;
    /**
     * Its type depends on the constructor, for example a SimpleArrayMap of records, a char table,
     * a log context, a String, a Rect or a Context.
     */
    public Object first;
    /**
     * Its type also depends on the constructor; for kind 19 it is another TaggedHolder, and
     * openUrl reads that holder's own slots.
     */
    public Object second;

    /**
     * Kind 16 pairs the holder-to-record map used by consumePendingFlag, clearPreFlag, setPostInfo
     * and removeHolder with a ux that removeHolder scans; kind 23 builds the two maps
     * notifyCompletion reads; any other kind gets SparseIntArray state, which clearValues clears.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                first = new SimpleArrayMap(0);
                second = new ux();
                return;
            case 23:
                // Both maps are wrapped with synchronizedMap, and notifyCompletion locks on the
                // same wrapper objects while it copies them, so writers and that copy do not
                // interleave.
                first = Collections.synchronizedMap(new WeakHashMap<>());
                second = Collections.synchronizedMap(new WeakHashMap<>());
                return;
            case 24: {
                // Kind 24 keeps the shared ct.c instance instead of a second private array, so
                // every kind-24 holder refers to the same object.
                ct shared = ct.c;
                first = new SparseIntArray();
                second = shared;
                return;
            }
            default:
                first = new SparseIntArray();
                second = new SparseIntArray();
                return;
        }
    }

    /**
     * Leaves both slots null; the text accumulator methods treat that as the empty state, and
     * getText then returns "".
     */
    public TaggedHolder(int kind, boolean throwAway) {
        this.kind = kind;
    }
    public TaggedHolder(Object first, Object second, int kind, boolean throwAway) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds the kind-27 billing logger: first holds the log context that the log methods build
     * on, and second holds the ReflectiveBridge that receives each finished Payload.
     */
    public TaggedHolder(Context context, zr0 logContext) {
        kind = 27;
        ReflectiveBridge logger = new ReflectiveBridge();
        try {
            jf0.b(context);
            w4 factory = jf0.a().c(e8.e);
            zi encoding = new zi("proto");
            Clock transformer = new Clock(6);
            Set supported = (Set) factory.b;
            // The encoding must be one that the factory reports in its supported set; otherwise
            // the IllegalArgumentException is caught just below like any other failure.
            if (!supported.contains(encoding)) {
                throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.",
                        encoding, supported));
            }
            logger.target = new w4((JobBuilder) factory.e, encoding, transformer, (jf0) factory.f);
        } catch (Throwable t) {
            // Any failure while setting up the transport is absorbed here, so the constructor does
            // not throw from this block; the bridge keeps no target and has its initialized flag
            // set.
            logger.initialized = true;
        }
        this.second = logger;
        this.first = logContext;
    }

    /**
     * Kind 9 collects "name=value" strings through addKeyValue, and toString wraps them in the
     * owner's simple class name.
     */
    public TaggedHolder(Object owner) {
        kind = 9;
        this.second = owner;
        first = new ArrayList<>();
    }

    /**
     * The copy-on-write list lets the notifyPanel methods iterate over a snapshot, so callbacks
     * added or removed during a notification do not disturb it.
     */
    public TaggedHolder(jr manager) {
        kind = 4;
        first = new CopyOnWriteArrayList<>();
        this.second = manager;
    }

    /**
     * Kind 6 serves getBackendFactory: a null second means the backend map has not been read from
     * the metadata yet.
     */
    public TaggedHolder (Context context) { kind = 6; first = context; second = null; }

    /**
     * Kind 13: a 128-entry table gives the characters for byte values -128 to -1 in order, so
     * decode can index it with 128 plus the signed byte.
     */
    public TaggedHolder(char[] highChars) {
        kind = 13;
        // The table is cloned, so later changes to the caller's array do not affect this encoding.
        char[] chars = highChars.clone();
        first = chars;
        ArrayList mappings = new ArrayList<>(chars.length);
        // codes run from -128 upwards, one per character
        byte code = 127;
        for (char c : chars) {
            // Incrementing a byte wraps from 127 to -128, so table index 0 pairs with -128, index
            // 1 with -127, and index 127 with -1.
            mappings.add(new e80(++code, c));
        }
        // findCharMapping binary-searches this list by each entry's character field, so it relies
        // on this sort putting the entries in that order; the list is then made read-only.
        Collections.sort(mappings);
        second = Collections.unmodifiableList(mappings);
    }

    /**
     * Kind 15 keeps the callback and one xg0 that isViewInBounds and findViewWithinBounds
     * overwrite on every call, which is why those calls must not run concurrently.
     */
    public TaggedHolder(yg0 callback) {
        kind = 15;
        this.first = callback;
        xg0 flags = new xg0();
        flags.a = 0;
        second = flags;
    }

    /**
     * Kind 17 keeps one Rect that onApplyWindowInsets refills on every call instead of allocating
     * a new one.
     */
    public TaggedHolder(ViewPager viewPager) {
        kind = 17;
        this.second = viewPager;
        first = new Rect();
    }

    /**
     * The arguments arrive second-first; onItemsSelected uses this as (19, this, positions), which
     * puts the positions in first and the selecting holder in second for openUrl.
     */
    public TaggedHolder(int kind, Object second, Object first) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Counts only completed rows: partial counts the items in the row being filled and resets
     * whenever it reaches columns, so for columns of 1 or more the result is count divided by
     * columns, rounded down.
     */
    public static int countRows(int count, int columns) {
        int rows = 0;
        int partial = 0;
        for (int i = 0; i < count; i++) {
            partial++;
            if (partial == columns) {
                rows++; partial = 0;
            } else if (partial > columns) {
                rows++; partial = 1;
            }
        }
        // After the loop partial stays below columns whenever columns is at least 1, so this adds
        // a row only when columns is zero or negative; for example count 5 and columns 2 end with
        // partial 1, and 2 is not greater than 2, so the result stays 2.
        if (partial + 1 > columns) rows++;

        return rows;
    }

    /**
     * Holds in either state of the accumulator, the pooled builder in second or the plain String
     * in first.
     */
    public boolean hasText() { return (StringBuilder) second != null || (String) first != null; }

    public void clearValues() {
        ((SparseIntArray) first).clear();
    }

    /**
     * Loads the parent's two bounds and the view's two positions, read from the kind-15 callback,
     * into the shared flags object, sets the fixed mask 24579 and returns what its check reports.
     */
    public boolean isViewInBounds(View view) {
        yg0 wrapper = (yg0) first;
        int parentCount = wrapper.d();
        int childCount = wrapper.a();
        int parentIndex = wrapper.b(view);
        int childIndex = wrapper.e(view);
        xg0 helper = (xg0) second;
        helper.b = parentCount;
        helper.c = childCount;
        helper.d = parentIndex;
        helper.e = childIndex;
        helper.a = 24579;
        return helper.a();
    }

    /**
     * Clears the given flag (4 or 8) of the holder's record and returns the matching info.
     * The record is released once neither flag is left.
     */
    public RecyclerView.ItemAnimator.ItemHolderInfo consumePendingFlag(RecyclerView.ViewHolder holder, int flag) {
        final SimpleArrayMap consumeMap = (SimpleArrayMap) first;
        int index = consumeMap.indexOfKey(holder);
        // A holder with no record gives null, and nothing changes.
        if (index < 0) {
            return null;
        }
        rh0 rec = (rh0) consumeMap.valueAt(index);
        if (rec == null) {
            return null;
        }
        // If the record lacks the requested bit, null is returned and the record is left
        // untouched.
        if ((rec.a & flag) != 0) {
            rec.a &= ~flag;
            RecyclerView.ItemAnimator.ItemHolderInfo result;
            // Bit 4 returns the info stored in field b and bit 8 returns the info stored in field
            // c; setPostInfo is the method that fills c and sets bit 8.
            if (flag == 4) {
                result = rec.b;
            } else if (flag == 8) {
                result = rec.c;
            } else {
                k5.u("Must provide flag PRE or POST");
                return null;
            }
            // remove from map if this was the last flag
            if ((rec.a & 0xc) == 0) {
                consumeMap.removeAt(index);
                // The fields are cleared before the record goes back to the pool through
                // rh0.d.release, so a reused record does not carry stale infos; callers must not
                // keep it afterwards.
                rec.a = 0;
                rec.b = null;
                rec.c = null;
                rh0.d.release(rec);
            }
            return result;
        } else {
            return null;
        }
    }
    /**
     * Clears only bit 1 and never removes the record, even when a drops to zero.
     */
    public void clearPreFlag(RecyclerView.ViewHolder holder) {
        rh0 rec = (rh0) ((SimpleArrayMap) first).get(holder);
        if (rec == null) return;

        rec.a &= ~1;
    }
    /**
     * Scans the ux from its last index down to 0 for this exact holder instance, then drops and
     * recycles the map record the same way consumePendingFlag does.
     */
    public void removeHolder(RecyclerView.ViewHolder holder) {
        ux holderList = (ux) second;
        int index = holderList.b() - 1;
        while (index >= 0) {
            if (holder == holderList.c(index)) {
                // The slot is marked with av.h, and the ux's flag a is set only when the slot
                // changes, so removing the same holder twice sets nothing the second time.
                if (holderList.e[index] != av.h) {
                    holderList.e[index] = av.h;
                    holderList.a = true;
                }
                break;
            }
            index--;
        }
        rh0 rec = (rh0) ((SimpleArrayMap) first).remove(holder);
        if (rec != null) {
            rec.a = 0;
            rec.b = null;
            rec.c = null;
            rh0.d.release(rec);
        }
    }

    /**
     * Returns the borrowed builder to the StringUtil pool and clears the reference so this holder
     * cannot write to a builder another caller may now hold; afterwards the holder is empty.
     */
    public void resetBuilder() {
        if (this.second != null) {
            StringUtil.releaseBuilder((StringBuilder) this.second);
            this.second = null;
        }
        this.first = null;
    }
    /**
     * Resets first so that a pooled builder is released before the plain String replaces the
     * accumulated text.
     */
    public void setText(String text) {
        resetBuilder();
        this.first = text;
    }
    /**
     * Turns the builder into a String once and releases it, so repeated calls return the stored
     * String without building it again; an empty holder yields "".
     */
    public String getText() {
        if (this.second != null) {
            this.first = ((StringBuilder) this.second).toString();
            StringUtil.releaseBuilder((StringBuilder) this.second);
            this.second = null;
        }
        return (String) this.first != null ? (String) this.first : "";
    }

    @Override
    public Object get() {
        // Kind 7 builds an az from the context held in the r1 and a fresh value from the second
        // provider; every other kind builds a SqliteStore. Providers are asked on every call, so
        // each get() creates a new instance.
        switch (kind) {
            case 7: {
                Context context = (Context) ((r1) first).a;
                w4 contextFactory = (w4) ((Provider) second).get();
                return new az(context, contextFactory);
            }
            default: {
                // The two Clock instances are passed to the store in this order, with the default
                // EventStoreConfig, the schema manager from the first provider and the second
                // provider as given.
                Clock wallClock = new Clock(5);
                Clock uptimeClock = new Clock(4);
                Object schema = ((Provider) first).get();
                Provider packageName = (Provider) second;
                d70 schemaManager = (d70) schema;
                EventStoreConfig config = EventStoreConfig.DEFAULT;
                return new SqliteStore(wallClock, uptimeClock, config, schemaManager, packageName);
            }
        }
    }

    public void notifyCompletion(boolean isCtSuccess, Status status) {
        HashMap<Object, Boolean> tmpPendingTransactions;
        // Each map is copied while its own lock is held, and the loops below run on the copies, so
        // the callbacks run without either lock and changes made during them cannot affect the
        // iteration.
        synchronized ((Map) first) {
            tmpPendingTransactions = new HashMap<Object, Boolean>((Map) first);
        }
        HashMap<fb0, Boolean> tmpPendingTransactionLists;
        synchronized ((Map) second) {
            tmpPendingTransactionLists = new HashMap<fb0, Boolean>((Map) second);
        }
        // HashMap order is unspecified; the first entry that qualifies (success, or a true value)
        // makes getClass throw a NullPointerException if its key is null, calls k5.b() and
        // returns, so the second loop is then never reached.
        for (Map.Entry<Object, Boolean> entry : tmpPendingTransactions.entrySet()) {
            if (isCtSuccess || entry.getValue()) {
                entry.getKey().getClass();
                k5.b();
                return;
            }
        }
        // Each list entry that qualifies receives an ApiException built from the given status.
        for (Map.Entry<fb0, Boolean> entry : tmpPendingTransactionLists.entrySet()) {
            if (isCtSuccess || entry.getValue()) {
                entry.getKey().a(new ApiException(status));
            }
        }
    }
    /**
     * Logs an event with the stored log context.
     *
     * @param eventCode the event to be logged.
     */
    public void logEvent(mr0 eventCode) {
        try {
            // Uses the stored context unchanged, so only methods that assign first
            // (logEventWithCount, logEventFull) make a change last beyond one event.
            dispatchEvent(eventCode, (zr0) first);
        } catch (Throwable t) {
            // Every logging method catches Throwable here, so a failure while building or sending
            // a payload is logged and never reaches the caller.
            BillingLogger.logException("BillingLogger", t, "Unable to log.");
        }
    }

    /**
     * Stores the counter in the log context, then logs the event. A non-zero duration is
     * added to the context for this event only.
     *
     * @param eventCode the event to be logged.
     * @param counter   an integer value for the log context.
     * @param duration  a long value for this event.
     */
    public void logEventWithCount(mr0 eventCode, int counter, long duration) {
        try {
            // Each context change follows the same steps: l() gives a builder over the current
            // zr0, b() runs before the static setter writes into builder.b, and a() returns the
            // new zr0.
            jq0 total = (yr0) ((zr0) first).l(); // the builder
            total.b();
            zr0.C((zr0) total.b, counter);
            zr0 updated = (zr0) total.a();
            // Storing the result in first makes the counter part of every later event logged by
            // this holder.
            first = updated;
            if (duration != 0) {
                // The duration is written into a further copy that is held only in the local
                // variable, so first keeps only the counter.
                jq0 total2 = (yr0) updated.l(); // the builder
                total2.b();
                zr0.E((zr0) total2.b, duration);
                updated = (zr0) total2.a();
            }
            dispatchEvent(eventCode, updated);
        } catch (Throwable t) {
            BillingLogger.logException("BillingLogger", t, "Unable to log.");
        }
    }


    /**
     * Logs a copy of the event with its flag set to the given value. A non-zero number is
     * added to the log context for this event only.
     *
     * @param eventCode  the event that will be logged
     * @param flagNumber a long value for this event
     * @param flagValue  the value of the flag
     */
    public void logEventWithFlag(mr0 eventCode, long flagNumber, boolean flagValue) {
        try {
            // The event and its u() sub-message are copied through their builders, so the caller's
            // mr0 object keeps its original flag.
            jq0 builder = (lr0) eventCode.l();
            jq0 csbuilder = (cs0) eventCode.u().l();
            csbuilder.b();
            fs0.q((fs0) csbuilder.b, flagValue);
            builder.b();
            mr0.p((mr0) builder.b, (fs0) csbuilder.a());
            eventCode = (mr0) builder.a();
        } catch (Throwable t) {
            BillingLogger.logException("BillingLogger", t, "Unable to log.");
            // If the flagged copy cannot be built, nothing is logged for this call.
            return;
        }
        // The stored context is read without being changed; a zero flagNumber sends it exactly as
        // stored.
        zr0 lrBuilder = (zr0) this.first;
        try {
            if (flagNumber != 0) {
                jq0 contextBuilder = (yr0) lrBuilder.l();
                contextBuilder.b();
                zr0.E((zr0) contextBuilder.b, flagNumber);
                lrBuilder = (zr0) contextBuilder.a();
            }
            dispatchEvent(eventCode, lrBuilder);
        } catch (Throwable t) {
            BillingLogger.logException("BillingLogger", t, "Unable to log.");
        }
    }

    /**
     * Stores the counter in the log context, then logs a copy of the event with its flag set.
     * A non-zero counter value is added to the context for this event only.
     *
     * @param code         the event that will be logged
     * @param counter      an integer value for the log context.
     * @param counterValue a long value for this event.
     * @param flagValue    the value of the flag.
     */
    public void logEventFull(mr0 code, int counter,
                             long counterValue, boolean flagValue) {
        try {
            // Each of the three stages has its own try block; if a later stage fails, the counter
            // already stored in first stays stored even though no event is sent.
            jq0 countLrBuilder = (yr0) ((zr0) this.first).l();
            countLrBuilder.b();
            zr0.C((zr0) countLrBuilder.b, counter);
            first = (zr0) countLrBuilder.a();
        } catch (Throwable t) {
            BillingLogger.logException("BillingLogger", t, "Unable to log.");
            // A failure here leaves first unchanged and skips both the flag change and the
            // dispatch.
            return;
        }

        try {
            jq0 lrBuilder = (lr0) code.l();
            jq0 lrBuilder2 = (cs0) code.u().l();
            lrBuilder2.b();
            fs0.q((fs0) lrBuilder2.b, flagValue);
            lrBuilder.b();
            mr0.p((mr0) lrBuilder.b, (fs0) lrBuilder2.a());
            code = (mr0) lrBuilder.a();
        } catch (Throwable t) {
            BillingLogger.logException("BillingLogger", t, "Unable to log.");
            return;
        }
        // The context read here already includes the counter stored above.
        zr0 mlrBuilder = (zr0) this.first;
        try {
            if (counterValue != 0) {
                jq0 contextBuilder = (yr0) mlrBuilder.l();
                contextBuilder.b();
                zr0.E((zr0) contextBuilder.b, counterValue);
                mlrBuilder = (zr0) contextBuilder.a();
            }
            dispatchEvent(code, mlrBuilder);
        } catch (Throwable t) {
            BillingLogger.logException("BillingLogger", t, "Unable to log.");
        }
    }

    /**
     * Logs a message with the stored log context.
     *
     * @param message the message to log.
     */
    public void logMessage(vr0 message) {
        try {
            // Builds a Payload that carries the stored context and the message, then passes it to
            // the bridge in second, the same path dispatchEvent uses for events.
            gs0 q = Payload.q();
            q.c((zr0) first);
            q.b();
            Payload.t((Payload) q.b, message);
            Payload payload = (Payload) q.a();
            ((ReflectiveBridge) this.second).logPurchase(payload);
        } catch (Throwable t) {
            BillingLogger.logException("BillingLogger", t, "Unable to log.");
        }
    }
    public void logPayload(ks0 payload) {
        try {
            ReflectiveBridge logger = (ReflectiveBridge) this.second;
            gs0 o = Payload.q();
            o.c((zr0) first);
            o.b();
            // Same steps as logMessage, but the payload is placed through Payload.v.
            Payload.v((Payload) o.b, payload);

            logger.logPurchase((Payload) o.a());
        } catch (Throwable t) {
            BillingLogger.logException("BillingLogger", t, "Unable to log.");
        }
    }

    public void logOptional(ls0 payload) {
        // A null payload is skipped before any builder is created.
        if (payload == null) return;
        try {
            gs0 o = Payload.q();
            o.c((zr0) first);
            o.b();
            Payload.p((Payload) o.b, payload);

            ((ReflectiveBridge) this.second).logPurchase((Payload) o.a());
        } catch (Throwable t) {
            BillingLogger.logException("BillingLogger", t, "Unable to log.");
        }
    }

    /**
     * Logs the event with the given log context.
     *
     * @param code the event for the log message.
     * @param context the log context to include on the logged event.
     */
    public void dispatchEvent(mr0 code, zr0 context) {
        // A null event is skipped; the context comes from the caller, which is how the flag and
        // count variants send their single-use copies.
        if (code == null) return;
        try {
            gs0 p = Payload.q();
            p.c(context);
            p.b();
            Payload.r((Payload) p.b, code);
            Payload payload = (Payload) p.a();
            ((ReflectiveBridge) this.second).logPurchase(payload);
        } catch (Throwable t) {
            BillingLogger.logException("BillingLogger", t, "Unable to log.");
        }

    }

    /**
     * Same steps as dispatchEvent, but the request is placed through Payload.s.
     */
    public void logOtherEvent(sr0 serviceRequest, zr0 context) {
        try {
            gs0 p = Payload.q();
            p.c(context);
            p.b();
            Payload.s((Payload) p.b, serviceRequest);

            ((ReflectiveBridge) this.second).logPurchase((Payload) p.a());
        } catch (Throwable t) {
            BillingLogger.logException("BillingLogger", t, "Unable to log.");
        }
    }

    /**
     * Appends an entry such as "size=3" for kind 9's toString; String.valueOf turns a null value
     * into "null".
     */
    public void addKeyValue(Object value, String name) {
        StringBuilder builder = new StringBuilder();

        builder.append(name).append("=").append(String.valueOf(value));
        ((ArrayList) first).add(builder.toString());
    }
    /**
     * Applies the insets to the children of the ViewPager and narrows them to the smallest
     * inset on each side.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {

        ViewPager vp = (ViewPager) second;
        // The pager applies the insets to itself first; if that consumes them, they are returned
        // as they are and no child receives them.
        WindowInsetsCompat newInsets = ViewCompat.onApplyWindowInsets(v, originalInsets);

        if (newInsets.isConsumed()) {
            return newInsets;
        }
        // The Rect starts as the pager's remaining insets and is then lowered side by side to the
        // smallest value any child reports.
        Rect res = (Rect)first;
        res.left = newInsets.getSystemWindowInsetLeft();
        res.top = newInsets.getSystemWindowInsetTop();
        res.right = newInsets.getSystemWindowInsetRight();
        res.bottom = newInsets.getSystemWindowInsetBottom();

        final int count = vp.getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child receives the same unreduced insets, not the running minimum; for
            // example, with a top of 24 and children reporting 0 and 24, the result top is 0. With
            // no children, the pager's own insets are returned.
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(vp.getChildAt(i), newInsets);
            res.left = Math.min(childInsets.getSystemWindowInsetLeft(), res.left);

            res.top = Math.min(childInsets.getSystemWindowInsetTop(), res.top);
            res.right = Math.min(childInsets.getSystemWindowInsetRight(), res.right);
            res.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), res.bottom);

        }
        return newInsets.replaceSystemWindowInsets(res.left, res.top, res.right, res.bottom);
    }

    public void setPostInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        SimpleArrayMap postLayoutList = ((SimpleArrayMap) first);
        rh0 recordedInfo = (rh0) postLayoutList.get(holder);
        // A missing record is taken from the pool through rh0.a() and stored, so the post-layout
        // info can be recorded before any pre-layout info exists.
        if (recordedInfo == null) {
            recordedInfo = rh0.a();
            postLayoutList.put(holder, recordedInfo);
        }
        recordedInfo.c = info;
        // Sets bit 8, which consumePendingFlag(holder, 8) later returns and clears.
        recordedInfo.a |= 8;
    }

    /**
     * Computes the underlying toString value
     */
    @Override
    public String toString() {
        switch (kind) {
            case 9:
                // For example, a Foo owner with entries "a=1" and "b=2" gives "Foo{a=1, b=2}", and
                // with no entries it gives "Foo{}".
                StringBuilder builder = new StringBuilder(100)
                        .append(second.getClass().getSimpleName()).append('{');
                final ArrayList<String> params = (ArrayList<String>)first;
                int size = params.size();
                for (int i = 0;i < size;i++) {
                    builder.append(params.get(i));
                    if (i < size - 1) {
                        builder.append(", ");
                    }
                }
                return builder.append('}').toString();
            case 14:
                StringBuilder sb = (StringBuilder) second;
                // Reads the same two states as getText but keeps the builder, so calling toString
                // does not change the accumulator.
                return sb != null ? sb.toString() : first != null ? (String) first : "";
            case 18:
                return "Bounds{lower=" + (Insets) first + " " + "upper=" + (Insets) second + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Returns whether every character of the string can be encoded in this encoding.
     *
     * @param name The string to test.
     * @return {@code true} if all characters can be encoded, {@code false} otherwise.
     */
    @Override
    public boolean canEncode(String name) {
        // An empty string returns true; any character below 0x80 can always be encoded, and any
        // other character needs an entry in the sorted mapping list.
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if((c >= 0 && c < 0x80) || findCharMapping(c) != null) {

            } else {
                return false;
            }
        }
        return true;
    }
    /**
     * The first append stores a plain String; the second moves that text into a pooled builder and
     * clears first, so at most one slot is non-null at a time. For example, "a" followed by 'b'
     * leaves second holding "ab".
     */
    public void appendChar(char c) {
        if (this.second != null) {
            ((StringBuilder) this.second).append(c);
        }
        else if (this.first != null) {
            this.second = StringUtil.borrowBuilder();
            ((StringBuilder) this.second).append((String) this.first);
            this.first = null;
            ((StringBuilder)this.second).append(c);
        } else {
            this.first = String.valueOf(c);
        }
    }

    /**
     * Decodes a byte array to a string.
     *
     * @param data The data to decode
     * @return The decoded string
     */
    @Override
    public String decode(byte[] data) {
        // Makes one char for each byte, so the result has the same length as the input.
        char[] ret = new char[data.length];

        for (int i = 0; i < data.length; i++) {
            if (data[i] >= 0) {
                ret[i] = (char) data[i];
            } else {
                // A negative byte b reads table index 128 + b, so -128 gives index 0 and -1 gives
                // index 127, matching how the constructor paired the codes.
                ret[i] = ((char[]) first)[128 + data[i]];
            }
        }
        return new String(ret);
    }
    /**
     * Follows the same state changes as appendChar, with a whole string instead of one char.
     */
    public void appendString(String tagName) {
        if (this.second != null) {
            ((StringBuilder) this.second).append(tagName);
        } else if (this.first != null) {
            this.second = StringUtil.borrowBuilder();
            ((StringBuilder) this.second).append((String) this.first);
            first = null;
            ((StringBuilder) this.second).append(tagName);
        } else {
            this.first = tagName;
        }
    }

    /**
     * Encodes a string to a byte buffer.
     *
     * @param name The string to encode
     * @return The encoded bytes
     */
    @Override
    public ByteBuffer encode(String name) {
        // The starting capacity is the length plus 6 plus half the length rounded up; for example,
        // 10 characters give 10 + 6 + 5 = 21 bytes.
        ByteBuffer out = ByteBuffer.allocate(name.length()+6+(name.length()+1)/2);

        for(int i=0;i<name.length();i++){
            final char c = name.charAt(i);
            // At least 6 bytes are kept free before each character is written, so the branches
            // below have room without checking space again.
            if(out.remaining() < 6) {
                out = ZipEncodingBuffers.growBuffer(out, out.position()+6);
            }

            if(c >= 0 && c < 0x80) {
                out.put((byte)c);
            } else {
                final e80 mapping = findCharMapping(c);
                if (mapping != null) {
                    out.put(mapping.b);
                } else{
                    // A character that is neither ASCII nor in the table is written by
                    // appendSurrogate instead of being rejected; canEncode is the method that
                    // reports such characters.
                    ZipEncodingBuffers.appendSurrogate(out, c);
                }
            }
        }
        ((Buffer) out).limit(out.position());
        ((Buffer) out).rewind();
        return out;
    }

    /**
     * Forwards to the dispatcher of the parent, then checks the registered callbacks.
     */
    public void notifyPanelF(boolean pictureEnabled21) {
        jr target = ((jr)second);
        // When the parent's v is set, the call is forwarded to v.i().l with true, whatever value
        // this method received.
        if (target.v != null) {
            target.v.i().l.notifyPanelF(true);
        }
        // Only the first registered callback is examined: an empty list does nothing, a null first
        // entry throws a NullPointerException in both branches, and otherwise k5.b() is called.
        Iterator iterator = ((CopyOnWriteArrayList)first).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (pictureEnabled21) {
                    throw null;
                }
                throw null;
            }
            k5.b();
        }
    }

    /**
     * Called when an item in the list has been selected.
     *
     * @param which the index of the item that has been selected.
     */
    @Override
    public void onIndexSelected(int which) {
        switch (kind) {
            case 1:
                // -1 means no item was chosen; otherwise the index picks an entry from the action
                // list in first, which must cover every index the dialog can report.
                if (which != -1) {
                    ForaDictionary dictionary = ((DictionaryAction) second).dictionary;

                    UiAction action = ((ArrayList<UiAction>) first).get(which);
                    int deviceIndex = ForaDictionary.deviceIndex;

                    dictionary.handleAction(action);
                }
                break;
            case 2:
                FragmentHost host = (FragmentHost) first;
                DictionaryAction dictionaryAction = (DictionaryAction) ((ForaDispatcher) second).target;

                if (which != -1) {
                    ForaDictionary dictionary = dictionaryAction.dictionary;
                    // The preset colours fill indexes 0 to length-1, and three extra indexes
                    // follow: for example, with 5 presets, 5 opens the colour picker, 6 asks for
                    // an HTML colour and 7 clears the customization; any higher index does
                    // nothing.
                    if (which < dictionary.colorOptions.length) {
                        host.addedFragments = dictionary.colorOptions[which].second;
                        ForaDictionary.saveColorCustomizations(dictionary);
                        dictionaryAction.dictionary.scheduleRefresh();
                    } else {
                        if (which == dictionary.colorOptions.length) {
                            // The picker reports back to this holder's onResult, and the text
                            // dialog to its logMessage(String); both save and refresh there.
                            dictionary.app.showColorPicker(dictionary, this, new ColorValue(0xFFCCCCCC));
                        }
                        if (which == dictionaryAction.dictionary.colorOptions.length + 1) {
                            dictionaryAction.dictionary.app.showTextInputDialog(dictionaryAction.dictionary,
                                    this, (String) host.layoutSet, "Enter HTML Color:", "", false);
                        }
                        if (which == dictionaryAction.dictionary.colorOptions.length + 2) {
                            host.addedFragments = "";
                            ForaDictionary.saveColorCustomizations(dictionaryAction.dictionary);
                            dictionaryAction.dictionary.scheduleRefresh();
                        }
                    }
                } else {
                    // Even when the dialog is cancelled, the dictionary is refreshed.
                    dictionaryAction.dictionary.scheduleRefresh();
                }
                break;
            default:
                SettingsActivity activity = (SettingsActivity) this.second;
                if (which != -1) {
                    // Each known layout preset first restores the defaults and then changes only
                    // its own checkboxes, so choosing a preset always starts from the defaults.
                    String choice = ((String[]) first)[which];
                    if ("Phone (Small Screen)".equals(choice)) {
                        SettingsActivity.restoreDefaults(activity);
                        activity.wideLayoutCheck.setChecked(false);
                        activity.useSidebarCheck.setChecked(false);
                    }
                    if ("Tablet (Large Screen)".equals(choice)) {
                        SettingsActivity.restoreDefaults(activity);
                        activity.wideLayoutCheck.setChecked(true);
                        activity.useSidebarCheck.setChecked(true);
                    }
                    if ("Comfortable".equals(choice)) {
                        SettingsActivity.restoreDefaults(activity);
                        activity.wideLayoutCheck.setChecked(false);
                        activity.useSidebarCheck.setChecked(false);
                        activity.nameOnTopCheck.setChecked(true);
                        activity.searchBarBottomCheck.setChecked(true);
                        activity.useSpeakButtonCheck.setChecked(false);
                        activity.navigationToolbarCheck.setChecked(false);
                        activity.navigationToolbarCheck.setChecked(false);
                        activity.pageStyleSpinner.setSelection(1);
                        // Colours are stored as decimal "r,g,b" strings, so 0xFFFFFFCC becomes
                        // "255,255,204" and 0xFF000000 becomes "0,0,0".
                        activity.app.getSettings().setString("pageStyleBackground", Color.red(0xFFFFFFCC) + "," + Color.green(0xFFFFFFCC) + "," + Color.blue(0xFFFFFFCC));
                        activity.app.getSettings().setString("pageStyleForeground", Color.red(0xFF000000) + "," + Color.green(0xFF000000) + "," + Color.blue(0xFF000000));
                        activity.updatePageColorsVisibility();
                    }
                    // The toast is shown for any index other than -1, including a choice that
                    // matches none of the presets.
                    activity.app.showToast("All settings are default", false);
                }
                break;
        }
    }

    @Override
    public void onItemsSelected(int[] positions) {
        switch (kind) {
            case 0: {
                ForaDictionary dictionary = ((ExportMenuListener) second).dictionary;
                // The export runs only while the dictionary is alive and only when at least one
                // position is given; each position indexes the list of result pages in first.
                if (!dictionary.destroyed && positions != null && positions.length != 0) {
                    String[] words = new String[positions.length];
                    int length = positions.length;
                    String[] details = new String[length];
                    int index = 0;
                    for (int position : positions) {
                        ResultPage entry = (ResultPage) ((ArrayList) first).get(position);
                        words[index] = entry.title;
                        // words and details are filled in parallel, so index k of each array
                        // describes the same selected page.
                        details[index] = entry.renderResults();
                        index++;
                    }
                    ForaApplication application = dictionary.app;
                    if (length != 0) {
                        // The FragmentHost receives the titles and the rendered results together
                        // with the directory name the user enters, which defaults to "history".
                        application.showTextInputDialog(dictionary, new FragmentHost(application, words, details, dictionary),
                                "Export", "Enter name for directory:", "history", false);
                    }
                }
                return;
            }
            default: {
                WordListActivity activity = (WordListActivity) second;
                if (!activity.finished && positions != null && positions.length > 0) {
                    // No deletion happens here: the new kind-19 holder is passed to the confirm
                    // dialog, which calls its openUrl when the user confirms.
                    TaggedHolder confirmAction = new TaggedHolder(19, this, positions);
                    String message = "Are you sure you want to delete " + positions.length + " item(s)?";
                    ForaApplication.showConfirmDialog(activity, confirmAction, null, message);
                }
                return;
            }
        }
    }

    @Override
    public void onDismiss() {
    }

    /**
     * Kind 2: a colour picked for the customization in first.
     */
    @Override
    public void onResult(ColorValue color) {
        // A null colour is ignored, and in that case the dictionary is not refreshed.
        if (color != null) {
            this.logMessage(color.toCssColor());
        }
    }

    /**
     * Kind 2: an HTML colour entered for the customization in first; null when cancelled.
     */
    @Override
    public void logMessage(String color) {
        ForaDictionary dictionary = ((DictionaryAction) ((ForaDispatcher) second).target).dictionary;
        // A null or blank entry leaves the customization unchanged, but the refresh below still
        // runs; other text is trimmed before it is stored, for example " #ff0000 " becomes
        // "#ff0000".
        if (color != null && color.trim().length() != 0) {
            ((FragmentHost) first).addedFragments = color.trim();
            ForaDictionary.saveColorCustomizations(dictionary);
        }
        dictionary.scheduleRefresh();
    }

    /**
     * Deletes the selected words from the word list once the user has confirmed.
     */
    @Override
    public void openUrl() {
        // The positions array is sorted in place, so the array passed to onItemsSelected is
        // changed as well.
        int[] positions = (int[]) first;
        TaggedHolder selection = (TaggedHolder) second;
        WordListActivity activity = (WordListActivity) selection.second;
        if (!activity.finished) {
            Arrays.sort(positions);
            // Items are visited from the highest position down. needsSave is set only if at least
            // one position exists.
            for (int i = positions.length - 1; i >= 0; i--) {
                // Positions are resolved through the selecting holder's list, which this loop
                // never changes, and the items are removed from activity.words by object; for
                // example, {3, 0, 1} is sorted to {0, 1, 3} and visited as 3, 1, 0.
                TimestampedString item = (TimestampedString) ((ArrayList) selection.first).get(positions[i]);
                activity.needsSave = true;
                activity.words.remove(item);
            }
            activity.refreshList();
            // The reported count is the number of positions, not the number of items that remove
            // actually found.
            activity.app.showToast(positions.length + " word(s) deleted", false);
        }
    }

    /**
     * Forwards to the dispatcher of the parent, then checks the registered callbacks.
     */
    public void notifyPanelH(boolean pictureInPicture) {
        jr target = ((jr)second);
        // getClass on t throws a NullPointerException if t is null, before anything is forwarded
        // or any callback is examined.
        target.t.getClass();
        if (target.v != null) {
            target.v.i().l.notifyPanelH(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)first).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (pictureInPicture) {
                    throw null;
                }
                throw null;
            }
            k5.b();
        }
    }

    /**
     * Forwards to the dispatcher of the parent, then checks the registered callbacks.
     */
    public void notifyPanelI(boolean fcService) {
        jr target = ((jr) second);
        if (target.v != null) {
            target.v.i().l.notifyPanelI(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)first).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (fcService) {
                    throw null;
                }
                throw null;
            }
            k5.b();
        }
    }

    /**
     * Forwards to the dispatcher of the parent, then checks the registered callbacks.
     */
    public void notifyPanelK(boolean y) {
        jr target = ((jr)second);
        if (target.v != null) {
            target.v.i().l.notifyPanelK(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)first).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (y) {
                    throw null;
                }
                throw null;
            }
            k5.b();
        }
    }


    /**
     * Forwards to the dispatcher of the parent, then checks the registered callbacks.
     */
    public void notifyPanelL(boolean recursive) {
        jr target = ((jr)second);
        if (target.v != null) {
            target.v.i().l.notifyPanelL(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)first).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw null;
                }
                throw null;
            }
            k5.b();
        }
    }

    /**
     * Forwards to the dispatcher of the parent, then checks the registered callbacks.
     */
    public void notifyPanelEvent(boolean recursive) {
        jr target = ((jr)second);
        if (target.v != null) {
            target.v.i().l.notifyPanelEvent(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)first).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw null;
                }
                throw null;
            }
            k5.b();
        }
    }

    /**
     * Forwards to the dispatcher of the parent, then checks the registered callbacks.
     */
    public void notifyPanelP(boolean isPrimaryDisplay) {
        jr v2 = (jr)this.second;

        // As in notifyPanelH, t must be non-null or the call ends here with a
        // NullPointerException.
        v2.t.getClass();

        if (v2.v != null) {
            v2.v.i().l.notifyPanelP(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList)first).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (isPrimaryDisplay) {
                    throw null;
                }
                throw null;
            }
            k5.b();
        }
    }

    /**
     * Forwards to the dispatcher of the parent, then checks the registered callbacks.
     */
    public void notifyPanelQ(boolean recursive) {
        jr target = ((jr)second);
        if (target.v != null) {
            target.v.i().l.notifyPanelQ(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)first).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw null;
                }
                throw null;
            }
            k5.b();
        }
    }

    /**
     * Forwards to the dispatcher of the parent, then checks the registered callbacks.
     */
    public void notifyPanelR(boolean recursive) {
        jr g = ((jr)second);
        if (g.v !=null) {
            g.v.i().l.notifyPanelR(true);
        }
        Iterator listIterator = ((CopyOnWriteArrayList)first).iterator();
        if (listIterator.hasNext()) {
            if (listIterator.next() == null) {
                if (recursive) {
                    throw null;
                }
                throw null;
            }
            k5.b();
        }
    }

    /**
     * Forwards to the dispatcher of the parent, then checks the registered callbacks.
     */
    public void notifyPanelS(boolean pictureInPicture) {
        jr g =((jr) second);
        if (g.v != null) {

            g.v.i().l.notifyPanelS(true);
        }
        Iterator listIterator = ((CopyOnWriteArrayList)first).iterator();
        if (listIterator.hasNext())
        {
            if (listIterator.next() == null) {
                if (pictureInPicture) {
                    throw null;
                }
                throw null;
            }
            k5.b();
        }
    }

    /**
     * Forwards to the dispatcher of the parent, then checks the registered callbacks.
     */
    public void notifyPanelState(boolean recursive) {
        jr target = ((jr)second);
        if (target.v != null) {
            target.v.i().l.notifyPanelState(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)first).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw null;
                }
                throw null;
            }
            k5.b();
        }
    }

    /**
     * Forwards to the dispatcher of the parent, then checks the registered callbacks.
     */
    public void notifyPanelU(boolean recursive) {
        jr target = ((jr)second);
        if (target.v != null) {
            target.v.i().l.notifyPanelU(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)first).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw null;
                }
                throw null;
            }
            k5.b();
        }
    }

    /**
     * Forwards to the dispatcher of the parent, then checks the registered callbacks.
     */
    public void notifyPanelV(boolean windowMenu) {
        jr g = (jr) second;
        if (g.v !=null) {
            g.v.i().l.notifyPanelV(true);
        }
        Iterator listIterator = ((CopyOnWriteArrayList) first).iterator();
        if (listIterator.hasNext()) {
            if (listIterator.next() == null) {
                if (windowMenu) {
                    throw null;
                }
                throw null;
            }
            k5.b();
        }
    }

    /**
     * Binary search for the mapping of the given character; null if there is none.
     */
    public e80 findCharMapping(char input) {
        // This local first shadows the field; first and last bound a half-open search range over
        // the list in second.
        int first = 0;
        final List<e80> all = (List<e80>)second;
        int last = all.size();
        while( last > first ){
            // Writing the midpoint as first plus half the distance keeps the sum from overflowing
            // on large sizes.
            final int mid = first + (last - first) / 2;
            e80 cl = all.get(mid);
            if(cl.a == input){
                return cl;
            }
            if(cl.a < input){
                first = mid+1;
            } else{
                last = mid;
            }
        }
        // After the loop first equals last; this reads the entry at that point once more before
        // returning null for a character with no mapping.
        if (first < all.size()){
            final e80 c2 = all.get(first);
            if(c2.a == input){
                return c2;
            }
        }
        return null;
    }

    /**
     * Walks the children from {@code fromIndex} towards {@code toIndex} and returns the first one
     * matching the preferred flags, else the last one matching the acceptable flags.
     */
    public View findViewWithinBounds(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        xg0 flags = (xg0) second;
        yg0 callback = (yg0) first;
        int parentStart = callback.d();
        int parentEnd = callback.a();
        // toIndex is exclusive in either direction: from 0 to 3 visits 0, 1 and 2, and from 3 to
        // -1 visits 3, 2, 1 and 0; equal indexes visit nothing and return null.
        int step = toIndex > fromIndex ? 1 : -1;
        View acceptableMatch = null;
        for (; fromIndex != toIndex; fromIndex += step) {
            View child = callback.c(fromIndex);
            int childStart = callback.b(child);
            int childEnd = callback.e(child);
            // The shared flags object is refilled for each child before each check, so a check
            // never sees the previous child's positions.
            flags.b = parentStart;
            flags.c = parentEnd;
            flags.d = childStart;
            flags.e = childEnd;
            if (preferredFlags != 0) {
                flags.a = preferredFlags;
                // A preferred match ends the walk at once; a zero preferredFlags skips this test.
                if (flags.a()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                flags.a = acceptableFlags;
                if (flags.a()) {
                    // Acceptable matches keep being replaced, so the one returned is the last seen
                    // in walking order, not the first.
                    acceptableMatch = child;
                }
            }
        }
        return acceptableMatch;
    }

    /**
     * Reads the backend class names from the discovery service's metadata once, then
     * instantiates the factory registered for the given name.
     */
    public CctBackendFactory getBackendFactory(String name) {
        // The map is read once and cached; even an empty result is stored as a non-null map, so a
        // failed read is not tried again.
        if ((Map) this.second == null) {
            Context context = (Context) this.first;
            BaseBundle bundle;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    bundle = null;
                } else {
                    // 128 is PackageManager.GET_META_DATA, which makes the returned ServiceInfo
                    // include the service's metaData bundle.
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context,
                            TransportBackendDiscovery.class), 128);
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        bundle = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
                bundle = null;
            }
            Map backends;
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                backends = Collections.EMPTY_MAP;
            } else {
                HashMap found = new HashMap<>();
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    // Only String values whose keys start with "backend:" are used; substring(8)
                    // drops that eight-character prefix, so key "backend:Foo" with value "a, b"
                    // maps both names a and b to Foo.
                    if (value instanceof String && key.startsWith("backend:")) {
                        // The -1 limit keeps empty pieces, and the isEmpty check below skips them,
                        // so "a,,b," still gives just a and b; a name listed under two keys keeps
                        // whichever key is read last.
                        String[] names = ((String) value).split(",", -1);
                        for (String part : names) {
                            String trimmed = part.trim();
                            if (!trimmed.isEmpty()) {
                                found.put(trimmed, key.substring(8));
                            }
                        }
                    }
                }
                backends = found;
            }
            this.second = backends;
        }
        // The requested name is looked up in the cache; an unknown name gives null without any
        // logging.
        String className = (String) ((Map) this.second).get(name);
        if (className == null) {
            return null;
        }
        try {
            // The class needs a no-argument constructor, and a new instance is created on every
            // call, since only the class names are cached.
            return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class)
                    .getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            // Each reflective failure is logged with its exception, and the method then falls
            // through to return null.
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
        }
        return null;
    }
}
