/*
 * Serves several roles behind one kind number: a file filter for imports, a wrapper around one
 * wiki conversion step, and a plain marker. The constructor picks the step once. format and
 * transform only forward to that step, so they need a kind whose step implements the matching
 * interface. A kind outside 13-25 has no step at all.
 */
package unnamed;

import com.miroro.fora.AbbreviationReplacer;
import com.miroro.fora.BulletPrefixTransform;
import com.miroro.fora.ColonPairReplacer;
import com.miroro.fora.InternalLinkReplacer;
import com.miroro.fora.LocalizeTransform;
import com.miroro.fora.PassThroughReplacer;
import com.miroro.fora.PipeDashReplacer;
import com.miroro.fora.PipeParenReplacer;
import com.miroro.fora.PlainTagHandler;
import com.miroro.fora.SecondGroupReplacer;
import com.miroro.fora.SignatureReplacer;
import com.miroro.fora.SmallCapsSpanReplacer;
import com.miroro.fora.SuffixLinkReplacer;
import com.miroro.fora.TagHandler;
import com.miroro.fora.TextTransform;

import java.io.File;
import java.io.FileFilter;

/**
 * Kind 6 accepts the dictionary files an import converts (a format DictionaryFormats knows, or a
 * Hunspell .aff); kind 7 the dict.index of a dictionary already converted; kinds 13-25 are steps of the wiki markup conversion, each the
 * converter's step at the same place; kind 5 marks a plain purchase (no subscription change).
 */
public final class TagReplacer implements TagHandler, TextTransform, FileFilter {
    public final int kind;
    private final Object step;

    public TagReplacer(int kind) {
        this.kind = kind;
        // Only kinds 13 to 25 get a step; kinds 5, 6, 7 and any other kind leave it null.
        switch (kind) {
            case 13: this.step = new PassThroughReplacer(); break;
            case 14: this.step = new PipeDashReplacer(); break;
            case 15: this.step = new PipeParenReplacer(); break;
            case 16: this.step = new BulletPrefixTransform(); break;
            case 17: this.step = new InternalLinkReplacer(); break;
            case 18: this.step = new LocalizeTransform(); break;
            case 19: this.step = new SuffixLinkReplacer(); break;
            case 20: this.step = new SignatureReplacer(); break;
            case 21: this.step = new SecondGroupReplacer(); break;
            case 22: this.step = new ColonPairReplacer(); break;
            case 23: this.step = new SmallCapsSpanReplacer(); break;
            case 24: this.step = new AbbreviationReplacer(); break;
            case 25: this.step = new PlainTagHandler(); break;
            default: this.step = null; break;
        }
    }

    @Override
    public String format(String[] groups) {
        // Casts the step to TagHandler, so this needs a kind whose step class implements that
        // interface.
        return ((TagHandler) this.step).format(groups);
    }

    @Override
    public String transform(String text) {
        // Casts the step to TextTransform, with the same rule as format: the step class for this
        // kind must implement it.
        return ((TextTransform) this.step).transform(text);
    }

    @Override
    public boolean accept(File file) {
        // Kind 7 matches by exact name, so only a regular file named dict.index passes, whatever
        // folder it sits in.
        if (this.kind == 7) {
            return file.isFile() && file.getName().equals("dict.index");
        }
        // Every kind other than 7 uses this test: a regular file passes when detectFormat
        // recognises it (anything but -1) or when the store's filter accepts it. Directories never
        // pass.
        return file.isFile() && (DictionaryFormats.detectFormat(file) != -1 || DictionaryStore.FILE_FILTER.accept(file));
    }
}
