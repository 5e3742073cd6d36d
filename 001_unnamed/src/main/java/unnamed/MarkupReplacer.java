/*
 * Wraps one wiki markup conversion step chosen by a numeric kind, so one type can stand in as
 * either a tag handler or a text transform. The constructor builds the step object once, and
 * format and transform only cast it and forward the call. Kinds 14 to 24 pick their own steps, and
 * every other kind gets the style tag handler.
 */
package unnamed;

import com.miroro.fora.CaptionReplacer;
import com.miroro.fora.CenterDivReplacer;
import com.miroro.fora.ExternalLinkReplacer;
import com.miroro.fora.IdentityWrapTransform;
import com.miroro.fora.LocalizedTextReplacer;
import com.miroro.fora.NamespacedLinkReplacer;
import com.miroro.fora.PaddingSpanReplacer;
import com.miroro.fora.ParenthesizedReplacer;
import com.miroro.fora.PipeHyphenReplacer;
import com.miroro.fora.SimpleLinkReplacer;
import com.miroro.fora.StyleTagHandler;
import com.miroro.fora.TagHandler;
import com.miroro.fora.TextOnlyReplacer;
import com.miroro.fora.TextTransform;

/**
 * One step of the wiki markup conversion, chosen by kind; each kind is the converter's step at
 * the same place of the conversion.
 */
public final class MarkupReplacer implements TagHandler, TextTransform {
    public final int kind;
    /**
     * Held as Object because the steps implement different interfaces; calling format or transform
     * on a step that lacks that interface throws ClassCastException.
     */
    private final Object step;

    public MarkupReplacer(int kind) {
        this.kind = kind;
        switch (kind) {
            case 14: this.step = new ParenthesizedReplacer(); break;
            case 15: this.step = new LocalizedTextReplacer(); break;
            case 16: this.step = new PipeHyphenReplacer(); break;
            case 17: this.step = new IdentityWrapTransform(); break;
            case 18: this.step = new SimpleLinkReplacer(); break;
            case 19: this.step = new NamespacedLinkReplacer(); break;
            case 20: this.step = new ExternalLinkReplacer(); break;
            case 21: this.step = new CaptionReplacer(); break;
            case 22: this.step = new TextOnlyReplacer(); break;
            case 23: this.step = new CenterDivReplacer(); break;
            case 24: this.step = new PaddingSpanReplacer(); break;
            // Any kind outside 14 to 24, negative ones included, ends up with this handler.
            default: this.step = new StyleTagHandler(); break;
        }
    }

    @Override
    public String format(String[] groups) {
        return ((TagHandler) this.step).format(groups);
    }

    @Override
    public String transform(String line) {
        return ((TextTransform) this.step).transform(line);
    }
}
