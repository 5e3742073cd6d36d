/*
 * Reads, writes and compares one view property chosen by kind: kind 1 is text, kind 2 is the state
 * description, and 0 or any other kind is a boolean flag. The constructor stores id, value type
 * and SDK bounds in inherited fields.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class ViewStateAccessor extends ViewStateBase {
    public final int kind;

    public ViewStateAccessor(int id, Class type, int maxSdk, int minSdk, int kind) {
        super(0);
        this.kind = kind;
        this.id = id;
        this.valueType = type;
        this.maxSdk = maxSdk;
        this.minSdk = minSdk;
    }

    @Override
    public final Object getValue(View view) {
        switch (kind) {
            case 0:
                return ViewStateCompat.getFlagA(view);

            case 1:
                return ViewStateCompat.getTextA(view);
            case 2:
                return ViewStateHelper.getStateDescription(view);
            default:
                return ViewStateCompat.getFlagB(view);
        }
    }

    @Override
    public final void setValue(View view, Object value) {
        switch (kind) {
            case 0:
                // Flag kinds expect a Boolean and kinds 1 and 2 a CharSequence; a value of another
                // type throws ClassCastException.
                ViewStateCompat.setFlagA(view, (Boolean) value);
                break;

            case 1:
                ViewStateCompat.setTextA(view, (CharSequence) value);
                break;
            case 2:
                ViewStateHelper.setStateDescription(view, (CharSequence) value);
                break;
            default:
                ViewStateCompat.setFlagB(view, (Boolean) value);
                break;
        }
    }

    @Override
    public final boolean valuesDiffer(Object oldValue, Object newValue) {
        // flag ends true when the two values match, and the method returns its negation, meaning
        // "values differ".
        boolean flag = false;

        switch (kind) {
            case 0:
                Boolean oldFlag = (Boolean) oldValue;
                Boolean newFlag = (Boolean) newValue;
                // Null counts as false, so null and FALSE do not differ while null and TRUE do.
                if ((oldFlag != null && oldFlag) == (newFlag != null && newFlag)) {
                    flag = true;
                }
                return !flag;
            case 1:
                // TextUtils.equals compares contents and treats two nulls as equal, while null
                // against non-null text differs.
                return !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
            case 2:
                return !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
            default:
                Boolean oldState = (Boolean) oldValue;
                Boolean newState = (Boolean) newValue;
                if ((oldState != null && oldState) == (newState != null && newState)) {
                    flag = true;
                }
                return !flag;
        }
    }
}
