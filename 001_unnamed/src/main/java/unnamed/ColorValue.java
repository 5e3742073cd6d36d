/*
 * Holds one colour as three channels clamped to 0..255 and turns it into a platform colour int, a
 * CSS rgb() value, or the "r,g,b" settings string, which the string constructor reads back.
 */
package unnamed;

import android.graphics.Color;

/**
 * An opaque RGB colour, stored in settings as "r,g,b" (for example "204,204,204").
 */
public final class ColorValue {
    public int red;
    public int green;
    public int blue;

    public ColorValue() {
    }

    /**
     * Alpha is dropped; only the three channels are kept.
     */
    public ColorValue(int color) {
        this.red = Color.red(color);
        this.green = Color.green(color);
        this.blue = Color.blue(color);
    }

    public ColorValue(String rgb) {
        // An unreadable string leaves black.
        try {
            String[] parts = rgb.split(",");
            // Values out of range are clamped, so "300,-5,10" gives 255,0,10. Parts after the
            // third are ignored.
            this.red = clamp(Integer.parseInt(parts[0].trim()));
            this.green = clamp(Integer.parseInt(parts[1].trim()));
            this.blue = clamp(Integer.parseInt(parts[2].trim()));
        } catch (Exception e) {
            // All three are reset because an earlier channel may already be set: "10,x,5" sets red
            // to 10 before green fails. Fewer than three parts or a null string also lands here.
            this.red = 0;
            this.green = 0;
            this.blue = 0;
        }
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    public final int toColor() {
        return Color.rgb(this.red, this.green, this.blue);
    }

    public final String toCssColor() {
        return "rgb(" + this.red + "," + this.green + "," + this.blue + ")";
    }

    @Override
    public final String toString() {
        return this.red + "," + this.green + "," + this.blue;
    }
}
