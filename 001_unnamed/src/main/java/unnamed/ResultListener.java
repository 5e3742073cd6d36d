/*
 * Callback that receives an array of dictionary strings together with an array of long sizes.
 */
package unnamed;

public interface ResultListener {
    public void onResult(String[] dicts, long[] sizes);
}
