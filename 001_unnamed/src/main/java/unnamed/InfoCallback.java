/*
 * Single-method callback through which a DictionaryInfo is handed to whoever asked for it.
 */
package unnamed;

public interface InfoCallback {
    void onInfo(DictionaryInfo info);
}
