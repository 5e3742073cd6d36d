package unnamed;

/**
 * Hand-over holder: the profiles (names, ids, selectedIndex = the active one) for the profile
 * dialogs, or a page (result) being rendered with its completion (onDone, waitLeft ms).
 */
public final class DictionaryInfo {
    public Object names;
    public Object ids;
    public int selectedIndex = -1;
    public Object result;
    public Object onDone;
    public int waitLeft;
}
