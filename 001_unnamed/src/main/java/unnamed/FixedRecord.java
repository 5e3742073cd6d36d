/*
 * A BigEndianInt that also writes a 16-bit weight at i+4 and i+5, high byte first. Equality and
 * hashCode use only value, so records that differ only in weight are equal.
 */
package unnamed;

public final class FixedRecord extends BigEndianInt {
  public int weight;

  public FixedRecord() {}
  public FixedRecord(byte[] b, int i) {
    super(b, i);
  }
  @Override
  public void writeInt(byte[] b, int i) {
    super.writeInt(b, i);
    // For example, weight 0x12345 writes 0x23 then 0x45.
    b[i+4] = (byte)(weight >>> 8 & 255);
    b[i+5] = (byte)(weight & 255);
  }
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    FixedRecord r = (FixedRecord) o;
    return value == r.value;
  }
  @Override
  public int hashCode() {
    return value;
  }
  public static final SpanComparator TYPE_KEY = new SpanComparator(4);
}
