/*
 * Growable store of raw protobuf fields, kept as parallel tags and values arrays in which each tag
 * packs the field number above a three-bit wire type. addField appends entries while mutable,
 * growing the arrays through ensureCapacity. getSerializedSize walks the entries once and memoises
 * the total. writeTo emits each entry through the CodedOutputWriter wrapped by the Holder,
 * recursing into group entries. equals and hashCode look only at the first count entries, so spare
 * capacity is ignored.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzfa;
import com.google.android.gms.internal.play_billing.zzgb;

import java.util.Arrays;

public final class UnknownFields {
    /**
     * Shared empty instance with zero-length arrays and mutable false, so addField on it throws
     * UnsupportedOperationException.
     */
    public static final UnknownFields EMPTY = new UnknownFields(0, new int[0], new Object[0], false);
    public int count;
    public int[] tags;
    public Object[] values;
    /**
     * Cached result of getSerializedSize; -1 means it has not been computed yet.
     */
    public int memoizedSize;
    public boolean mutable;

    public UnknownFields(int i, int[] iArr, Object[] values, boolean z) {
        this.memoizedSize = -1;
        this.count = i;
        this.tags = iArr;
        this.values = values;
        this.mutable = z;
    }

    public static UnknownFields newInstance() {
        // Starts mutable with room for eight entries before any growth.
        return new UnknownFields(0, new int[8], new Object[8], true);
    }

    public final int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        for (int i2 = 0; i2 < this.count; i2++) {
            int i3 = this.tags[i2];
            // The field number is the tag shifted right by three. For example, tag 26 is field 3
            // with wire type 2.
            int i4 = i3 >>> 3;
            switch (i3 & 7) {
                case 0:
                    long value = (Long) values[i2];
                    i3 = CodedOutputWriter.computeTagSize(i4 << 3) + CodedOutputWriter.computeVarint64Size(value);
                    break;
                case 1:
                    ((Long) values[i2]).longValue();
                    // Fixed 64-bit values always take 8 bytes after the tag. The unboxing above
                    // only requires that a Long is stored.
                    i3 = CodedOutputWriter.computeTagSize(i4 << 3) + 8;
                    break;
                case 2:
                    IndexedSequence sequence = (IndexedSequence) values[i2];
                    i3 = CodedOutputWriter.computeTagSize(i4 << 3);
                    int serializedSize = sequence.getSerializedSize();
                    // The helper returns the new running total
                    i = MathUtils.sumLengthDelimited(serializedSize, serializedSize, i3, i);
                    // continue skips the i += i3 below, because i already holds the running total
                    // including this entry.
                    continue;
                case 3:
                    i3 = CodedOutputWriter.computeTagSize(i4 << 3);
                    // A group is framed by a start tag and an end tag of equal size, so the tag
                    // size counts twice, plus the nested size.
                    i3 = (i3 + i3) + ((UnknownFields) values[i2]).getSerializedSize();
                    break;
                case 5:
                    ((Integer) values[i2]).intValue();
                    // Fixed 32-bit values always take 4 bytes after the tag.
                    i3 = CodedOutputWriter.computeTagSize(i4 << 3) + 4;
                    break;
                default:
                    // Any other wire type (4, 6 or 7) throws IllegalStateException.
                    throw new IllegalStateException(new zzgb());
            }
            i += i3;
        }
        // Memoised, so later calls return this total without walking the entries again.
        this.memoizedSize = i;
        return i;
    }

    public final void addField(int i, Object obj) {
        if (this.mutable) {
            // Grows first so that the slot at index count exists before it is written.
            ensureCapacity(this.count + 1);
            this.tags[this.count] = i;
            this.values[this.count] = obj;
            this.count++;
            return;
        }
        throw new UnsupportedOperationException();
    }

    public final void writeTo(Holder base) throws zzfa {
        // The Holder's target is cast straight to CodedOutputWriter, and nested groups reuse the
        // same Holder.
        CodedOutputWriter writer = (CodedOutputWriter) base.target;
        if (this.count != 0) {
            for (int i = 0; i < this.count; i++) {
                int i2 = this.tags[i];
                Object obj = this.values[i];
                int i3 = i2 & 7;
                i2 >>>= 3;
                switch (i3) {
                    case 0:
                        writer.writeInt64(i2, ((Long) obj).longValue());
                        break;
                    case 1:
                        writer.writeFixed64(i2, ((Long) obj).longValue());
                        break;
                    case 2:
                        IndexedSequence sequence = (IndexedSequence) obj;
                        // Writes the tag with wire type 2, then the payload length, then the
                        // payload, matching the size counted in getSerializedSize.
                        writer.writeVarint32((i2 << 3) | 2);
                        writer.writeVarint32(sequence.getSerializedSize());
                        sequence.writeTo(writer);
                        break;
                    case 3:
                        // Nested fields are written between a start-group tag (3) and an end-group
                        // tag (4) for the same field number.
                        writer.writeTag(i2, 3);
                        ((UnknownFields) obj).writeTo(base);
                        writer.writeTag(i2, 4);
                        break;
                    case 5:
                        writer.writeFixed32(i2, ((Integer) obj).intValue());
                        break;
                    default:
                        // An unsupported wire type stops writing; entries before it have already
                        // been emitted.
                        Assertions.fail(new zzgb());
                        return;
                }
            }
        }
    }

    public final void ensureCapacity(int count) {
        // Grows only when needed, to 1.5 times the current count, but at least the requested count
        // and never below 8. For example, count 8 with a request for 9 gives 12.
        if (count > this.tags.length) {
            int length = this.count;
            length = (length / 2) + length;
            if (length < count) {
                length = count;
            }
            if (length < 8) {
                length = 8;
            }
            this.tags = Arrays.copyOf(this.tags, length);
            this.values = Arrays.copyOf(this.values, length);
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof UnknownFields)) {
            return false;
        }
        UnknownFields unknownFields = (UnknownFields) obj;
        // Counts must match, and only the used slots are compared, so differing array capacities
        // do not matter.
        if (this.count != unknownFields.count) {
            return false;
        }
        int[] iArr = this.tags;
        int[] iArr2 = unknownFields.tags;
        for (int i = 0; i < this.count; i++) {
            if (iArr[i] != iArr2[i]) {
                return false;
            }
        }
        Object[] objArr = this.values;
        Object[] objArr2 = unknownFields.values;
        int i2 = this.count;
        for (int i3 = 0; i3 < i2; i3++) {
            if (!objArr[i3].equals(objArr2[i3])) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        int count = this.count;
        int[] tags = this.tags;
        int tagsHash = 17;
        for (int i2 = 0; i2 < count; i2++) {
            tagsHash = tagsHash * 31 + tags[i2];
        }
        // Combines the count, the tags hash and the values hash in a fixed order. For example, an
        // empty instance gives ((0 + 527) * 31 + 17) * 31 + 17 = 506991.
        int hashCode = (((count + 527) * 31) + tagsHash) * 31;
        Object[] objArr = this.values;
        int hashCode2 = this.count;
        int i = 17;
        for (int i2 = 0; i2 < hashCode2; i2++) {
            i = (i * 31) + objArr[i2].hashCode();
        }
        return hashCode + i;
    }
}
