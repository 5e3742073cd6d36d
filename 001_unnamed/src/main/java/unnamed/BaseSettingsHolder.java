/*
 * Abstract Holder base whose constructor always passes zero to HolderBase.
 */
package unnamed;

public abstract class BaseSettingsHolder extends HolderBase implements Holder {
    public static final int DEFAULT_VALUE = 0;

    protected BaseSettingsHolder() {
        super((int) 0);
    }
}
