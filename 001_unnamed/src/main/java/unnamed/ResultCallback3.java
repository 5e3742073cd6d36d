package unnamed;

/**
 * Callback that receives the dictionary statistics.
 */
public interface ResultCallback3
{
    public abstract void onResult(DictionaryStats page);
}
