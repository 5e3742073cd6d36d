/*
 * Gives pooled instances that hold two HolderInfo references and a count, from a pool with
 * capacity 20.
 */
package unnamed;

public final class RecycledEntry {
  public static final ObjectPool POOL = new ObjectPool(20);
  public HolderInfo left;
  public HolderInfo right;
  public int count;

  public static RecycledEntry obtain() {
    RecycledEntry entry = (RecycledEntry)POOL.acquire();
    // An empty pool yields null, and then a fresh entry is made; a pooled entry comes back with
    // whatever its fields still held.
    if (entry == null) entry = new RecycledEntry();
    return entry;
  }
}
