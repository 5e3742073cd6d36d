/*
 * Callback that receives a single ColorValue result.
 */
package unnamed;

public interface ResultCallback2 {

    void onResult(ColorValue v);

}
