package unnamed;

import org.apache.commons.lang3.StringEscapeUtils;

public final class SpanStyle {
    public final int spanKind;
    public final int flags;

    public SpanStyle(int flags, int spanKind) {
        super();
        this.spanKind = spanKind;
        this.flags = flags;
    }

    /**
     * Flag bits: 8 is strong and 4 is emphasis. needsWrapper is true when any of 2, 4, 8, 16 or 32
     * is set.
     */
    public boolean isStrong() {
        return (this.flags & 8) != 0;
    }

    public boolean isEmphasis() {
        return (this.flags & 4) != 0;
    }

    public boolean needsWrapper() {
        return ((this.flags & 2) != 0 || this.isEmphasis()) || this.isStrong() || (this.flags & 16) != 0 || (this.flags & 32) != 0;
    }

    /**
     * The argument is escaped for script, then for HTML, because it sits in a quoted script string
     * inside an HTML attribute. A spanKind of 0 gives id "P<flags>_<index>" calling fora_tick, e.g.
     * "P12_3". Any other value gives an "M" id calling fora_click.
     */
    public String buildSpan(int index, String content) {
        String text = StringEscapeUtils.escapeHtml4(content);
        String argument = StringEscapeUtils.escapeHtml4(StringEscapeUtils.escapeEcmaScript(content));
        switch(this.spanKind) {
            case 0: {
                return "<span id=\"P" + this.flags + "_" + index + "\" onclick=\"fora_tick(event,\'" + argument + "\');\">" + text + "</span>";
            }
            default:
                break;
        }
        return "<span id=\"M" + this.flags + "_" + index + "\" onclick=\"fora_click(event,\'" + argument + "\');\">" + text + "</span>";
    }
}
