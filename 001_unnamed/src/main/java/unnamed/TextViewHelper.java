/*
 * Adapts the androidx EmojiTextViewHelper for one TextView to EmojiHelperBase, forwarding the
 * enabled state, transformation methods and input filters.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

/**
 * While EmojiCompat is not configured, the emoji helper is bypassed. The wrap methods then return
 * their input unchanged.
 */
public final class TextViewHelper extends EmojiHelperBase {
    /**
     * Created in the constructor, so every method can call it without a null check.
     */
    public final EmojiTextViewHelper helper;

    public TextViewHelper(TextView textView) {
        helper = new EmojiTextViewHelper(textView);
    }

    @Override
    public final boolean isEnabledInternal() {
        // The enabled state is read from the helper even while EmojiCompat is not configured.
        return helper.isEnabled();
    }

    @Override
    public final void setEnabledInternal(boolean enabled) {
        // This method drops the request while EmojiCompat is not configured, whereas setEnabled
        // forwards it either way.
        if (!EmojiCompat.isConfigured()) {
            return;
        }
        helper.setEnabled(enabled);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (!EmojiCompat.isConfigured()) {
            helper.setEnabled(enabled);
        } else {
            helper.setEnabled(enabled);
        }
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        if (!EmojiCompat.isConfigured()) {
            return transformationMethod;
        }
        return helper.wrapTransformationMethod(transformationMethod);
    }

    @Override
    public final InputFilter[] wrapFilters(InputFilter[] inputFilters) {
        if (!EmojiCompat.isConfigured()) {
            return inputFilters;
        }
        // getFilters takes the existing filters and returns the array to install on the view.
        return helper.getFilters(inputFilters);
    }
}
