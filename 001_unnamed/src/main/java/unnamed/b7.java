/*
 * Parcelable snapshot of a BackStackTransaction that can be saved and rebuilt. The first
 * constructor flattens each op into six ints in ops, plus the owner's who and the ordinals of
 * state and targetState in parallel lists. writeToParcel and the Parcel constructor then move
 * every field through a Parcel in the same fixed order. For example, two ops give an ops array of
 * 12 ints and commands and states arrays of 2 ints each.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public final class b7 implements Parcelable {
    public final int[] ops;
    public final ArrayList<String> fragmentWhos;
    public final int[] commands;
    public final int[] states;
    public final int transition;
    public final int transitionStyle;
    public final boolean reorderingAllowed;
    public final String name;
    public final int breadCrumbTitleRes;
    public final int breadCrumbShortTitleRes;
    public final CharSequence breadCrumbTitle;
    public final CharSequence breadCrumbShortTitle;
    public final ArrayList<String> sharedElementSourceNames;
    public final ArrayList<String> sharedElementTargetNames;

    public b7(BackStackTransaction backStackRecord) {
        final int numRemoved = backStackRecord.ops.size();
        // Six slots per op; op i occupies indices 6*i through 6*i+5.
        this.ops = new int[numRemoved * 6];
        // Only a record marked as added to the back stack can be captured. Otherwise Log2.fail is
        // called and construction ends by throwing.
        if (!backStackRecord.addedToBackStack) {
            Log2.fail("Not on back stack");
            throw null;
        }
        this.fragmentWhos = new ArrayList<>(numRemoved);
        this.commands = new int[numRemoved];
        this.states = new int[numRemoved];
        int pos = 0;
        for (int i = 0; i < numRemoved; ++i) {
            final LifecycleEntry op = backStackRecord.ops.get(i);
            // Slot order is id, hasExtra as 1 or 0, enterAnim, exitAnim, popEnterAnim,
            // popExitAnim. Any reader of ops must use this same order.
            this.ops[pos++] = op.id;
            final ListenerTarget f = op.owner;
            // A null is stored when the op has no owner, so fragmentWhos stays index-aligned with
            // commands and states.
            this.fragmentWhos.add(f != null ? f.who : null);
            this.ops[pos++] = op.hasExtra ? 1 : 0;
            this.ops[pos++] = op.enterAnim;
            this.ops[pos++] = op.exitAnim;
            this.ops[pos++] = op.popEnterAnim;
            this.ops[pos++] = op.popExitAnim;
            // Enum ordinals are stored, so reordering the enum constants would change what
            // previously saved values decode to.
            this.commands[i] = op.state.ordinal();
            this.states[i] = op.targetState.ordinal();
        }
        this.transition = backStackRecord.transition;
        this.name = backStackRecord.name;
        this.breadCrumbTitleRes = backStackRecord.breadCrumbTitleRes;
        this.breadCrumbShortTitleRes = backStackRecord.breadCrumbShortTitleRes;
        this.breadCrumbTitle = backStackRecord.breadCrumbTitle;
        this.transitionStyle = backStackRecord.transitionStyle;
        this.breadCrumbShortTitle = backStackRecord.breadCrumbShortTitle;
        this.sharedElementSourceNames = backStackRecord.sharedElementSourceNames;
        this.sharedElementTargetNames = backStackRecord.sharedElementTargetNames;
        this.reorderingAllowed = backStackRecord.reorderingAllowed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back in sequence, so this write order must match the read order in the
        // Parcel constructor field by field.
        dest.writeIntArray(this.ops);
        dest.writeStringList(this.fragmentWhos);
        dest.writeIntArray(this.commands);
        dest.writeIntArray(this.states);
        dest.writeInt(this.transition);
        dest.writeString(this.name);
        dest.writeInt(this.breadCrumbTitleRes);
        dest.writeInt(this.breadCrumbShortTitleRes);
        TextUtils.writeToParcel(this.breadCrumbTitle, dest, 0);
        dest.writeInt(this.transitionStyle);
        TextUtils.writeToParcel(this.breadCrumbShortTitle, dest, 0);
        dest.writeStringList(this.sharedElementSourceNames);
        dest.writeStringList(this.sharedElementTargetNames);
        // Booleans travel as an int, 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(this.reorderingAllowed ? 1 : 0);
    }

    public static final Parcelable.Creator<b7> CREATOR = new CreatorFactory(2);

    /**
     * Rebuilds a snapshot by reading the fields in exactly the order writeToParcel wrote them.
     */
    public b7(Parcel in) {
        this.ops = in.createIntArray();
        this.fragmentWhos = in.createStringArrayList();
        this.commands = in.createIntArray();
        this.states = in.createIntArray();
        this.transition = in.readInt();
        this.name = in.readString();
        this.breadCrumbTitleRes = in.readInt();
        this.breadCrumbShortTitleRes = in.readInt();
        // CharSequence titles are read with TextUtils' creator, to match TextUtils.writeToParcel
        // on the write side.
        this.breadCrumbTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.transitionStyle = in.readInt();
        this.breadCrumbShortTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.sharedElementSourceNames = in.createStringArrayList();
        this.sharedElementTargetNames = in.createStringArrayList();
        this.reorderingAllowed = in.readInt() != 0;
    }
}
