// Stands in for emoji2-views-helper's EmojiTextViewHelper.HelperInternal: the base helper that leaves filters and transformation methods as they are.
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

public abstract class EmojiHelperBase {
    public boolean isEnabledInternal() {
        return false;
    }

    public void setEnabledInternal(boolean enabled) {
    }

    public void setEnabled(boolean enabled) {
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        return transformationMethod;
    }

    public InputFilter[] wrapFilters(InputFilter[] inputFilters) {
        return inputFilters;
    }
}
