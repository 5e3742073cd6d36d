package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

/**
 * While EmojiSupport.sInstance is null, the emoji helper is bypassed. The wrap methods then return
 * their input unchanged.
 */
public final class TextViewHelper extends FileUtils {
    public final EmojiTextHelper helper;

    public TextViewHelper(TextView textView) {
        helper = new EmojiTextHelper(textView);
    }

    @Override
    public final boolean isEnabledInternal() {
        return helper.enabled;
    }

    @Override
    public final void setEnabledInternal(boolean enabled) {
        // Does nothing until emoji support exists.
        if (EmojiSupport.sInstance == null) {
            return;
        }
        helper.setEnabledInternal(enabled);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (EmojiSupport.sInstance == null) {
            // The flag is still stored so isEnabledInternal reports it before support is set up.
            helper.enabled  = enabled;
        } else {
            helper.setEnabled(enabled);
        }
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        if (EmojiSupport.sInstance == null) {
            return transformationMethod;
        }
        return helper.wrapTransformationMethod(transformationMethod);
    }

    @Override
    public final InputFilter[] wrapFilters(InputFilter[] inputFilters) {
        if (EmojiSupport.sInstance == null) {
            return inputFilters;
        }
        return helper.wrapFilters(inputFilters);
    }
}
