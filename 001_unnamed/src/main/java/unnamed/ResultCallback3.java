package unnamed;

/**
 * Callback that receives a finished page as an LruCache.
 */
public interface ResultCallback3
{
    public abstract void onResult(LruCache page);
}
