/*
 * A callback that receives an array of strings in one call.
 */
package unnamed;

public interface StringArrayCallback {
    void onStrings(String[] values);
}
