/*
 * Converts color strings to Android ARGB ints and keeps a table of CSS named colors for that
 * purpose. The static initializer sorts the table by name. parseColor first tries Android's own
 * Color.parseColor and, only if that throws, normalizes the string and binary-searches the sorted
 * table. It returns 0 when neither path succeeds, after logging the input.
 */
package com.miroro.fora.libs;

import android.graphics.Color;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import unnamed.Log2;

public class CssColors {
    /**
     * Listed in no particular order; the static block below sorts it by name before any lookup.
     * Several names map to the same components (gray/grey, cyan/aqua, magenta/fuchsia); these
     * remain distinct entries because only the name identifies an entry. A new entry needs a
     * unique name, since binarySearch may land on any one of several entries that share a name.
     */
    public static final CssColor[] cssColors = {
            new CssColor("black", 0x00, 0x00, 0x00),
            new CssColor("silver", 0xC0, 0xC0, 0xC0),
            new CssColor("gray", 0x80, 0x80, 0x80),
            new CssColor("white", 0xFF, 0xFF, 0xFF),
            new CssColor("maroon", 0x80, 0x00, 0x00),
            new CssColor("red", 0xFF, 0x00, 0x00),
            new CssColor("purple", 0x80, 0x00, 0x80),
            new CssColor("fuchsia", 0xFF, 0x00, 0xFF),
            new CssColor("green", 0x00, 0x80, 0x00),
            new CssColor("lime", 0x00, 0xFF, 0x00),
            new CssColor("olive", 0x80, 0x80, 0x00),
            new CssColor("yellow", 0xFF, 0xFF, 0x00),
            new CssColor("navy", 0x00, 0x00, 0x80),
            new CssColor("blue", 0x00, 0x00, 0xFF),
            new CssColor("teal", 0x00, 0x80, 0x80),
            new CssColor("aqua", 0x00, 0xFF, 0xFF),
            new CssColor("orange", 0xFF, 0xA5, 0x00),
            new CssColor("aliceblue", 0xF0, 0xF8, 0xFF),
            new CssColor("antiquewhite", 0xFA, 0xEB, 0xD7),
            new CssColor("aquamarine", 0x7F, 0xFF, 0xD4),
            new CssColor("azure", 0xF0, 0xFF, 0xFF),
            new CssColor("beige", 0xF5, 0xF5, 0xDC),
            new CssColor("bisque", 0xFF, 0xE4, 0xC4),
            new CssColor("blanchedalmond", 0xFF, 0xEB, 0xCD),
            new CssColor("blueviolet", 0x8A, 0x2B, 0xE2),
            new CssColor("brown", 0xA5, 0x2A, 0x2A),
            new CssColor("burlywood", 0xDE, 0xB8, 0x87),
            new CssColor("cadetblue", 0x5F, 0x9E, 0xA0),
            new CssColor("chartreuse", 0x7F, 0xFF, 0x00),
            new CssColor("chocolate", 0xD2, 0x69, 0x1E),
            new CssColor("coral", 0xFF, 0x7F, 0x50),
            new CssColor("cornflowerblue", 0x64, 0x95, 0xED),
            new CssColor("cornsilk", 0xFF, 0xF8, 0xDC),
            new CssColor("crimson", 0xDC, 0x14, 0x3C),
            new CssColor("cyan", 0x00, 0xFF, 0xFF),
            new CssColor("darkblue", 0x00, 0x00, 0x8B),
            new CssColor("darkcyan", 0x00, 0x8B, 0x8B),
            new CssColor("darkgoldenrod", 0xB8, 0x86, 0x0B),
            new CssColor("darkgray", 0xA9, 0xA9, 0xA9),
            new CssColor("darkgreen", 0x00, 0x64, 0x00),
            new CssColor("darkgrey", 0xA9, 0xA9, 0xA9),
            new CssColor("darkkhaki", 0xBD, 0xB7, 0x6B),
            new CssColor("darkmagenta", 0x8B, 0x00, 0x8B),
            new CssColor("darkolivegreen", 0x55, 0x6B, 0x2F),
            new CssColor("darkorange", 0xFF, 0x8C, 0x00),
            new CssColor("darkorchid", 0x99, 0x32, 0xCC),
            new CssColor("darkred", 0x8B, 0x00, 0x00),
            new CssColor("darksalmon", 0xE9, 0x96, 0x7A),
            new CssColor("darkseagreen", 0x8F, 0xBC, 0x8F),
            new CssColor("darkslateblue", 0x48, 0x3D, 0x8B),
            new CssColor("darkslategray", 0x2F, 0x4F, 0x4F),
            new CssColor("darkslategrey", 0x2F, 0x4F, 0x4F),
            new CssColor("darkturquoise", 0x00, 0xCE, 0xD1),
            new CssColor("darkviolet", 0x94, 0x00, 0xD3),
            new CssColor("deeppink", 0xFF, 0x14, 0x93),
            new CssColor("deepskyblue", 0x00, 0xBF, 0xFF),
            new CssColor("dimgray", 0x69, 0x69, 0x69),
            new CssColor("dimgrey", 0x69, 0x69, 0x69),
            new CssColor("dodgerblue", 0x1E, 0x90, 0xFF),
            new CssColor("firebrick", 0xB2, 0x22, 0x22),
            new CssColor("floralwhite", 0xFF, 0xFA, 0xF0),
            new CssColor("forestgreen", 0x22, 0x8B, 0x22),
            new CssColor("gainsboro", 0xDC, 0xDC, 0xDC),
            new CssColor("ghostwhite", 0xF8, 0xF8, 0xFF),
            new CssColor("gold", 0xFF, 0xD7, 0x00),
            new CssColor("goldenrod", 0xDA, 0xA5, 0x20),
            new CssColor("greenyellow", 0xAD, 0xFF, 0x2F),
            new CssColor("grey", 0x80, 0x80, 0x80),
            new CssColor("honeydew", 0xF0, 0xFF, 0xF0),
            new CssColor("hotpink", 0xFF, 0x69, 0xB4),
            new CssColor("indianred", 0xCD, 0x5C, 0x5C),
            new CssColor("indigo", 0x4B, 0x00, 0x82),
            new CssColor("ivory", 0xFF, 0xFF, 0xF0),
            new CssColor("khaki", 0xF0, 0xE6, 0x8C),
            new CssColor("lavender", 0xE6, 0xE6, 0xFA),
            new CssColor("lavenderblush", 0xFF, 0xF0, 0xF5),
            new CssColor("lawngreen", 0x7C, 0xFC, 0x00),
            new CssColor("lemonchiffon", 0xFF, 0xFA, 0xCD),
            new CssColor("lightblue", 0xAD, 0xD8, 0xE6),
            new CssColor("lightcoral", 0xF0, 0x80, 0x80),
            new CssColor("lightcyan", 0xE0, 0xFF, 0xFF),
            new CssColor("lightgoldenrodyellow", 0xFA, 0xFA, 0xD2),
            new CssColor("lightgray", 0xD3, 0xD3, 0xD3),
            new CssColor("lightgreen", 0x90, 0xEE, 0x90),
            new CssColor("lightgrey", 0xD3, 0xD3, 0xD3),
            new CssColor("lightpink", 0xFF, 0xB6, 0xC1),
            new CssColor("lightsalmon", 0xFF, 0xA0, 0x7A),
            new CssColor("lightseagreen", 0x20, 0xB2, 0xAA),
            new CssColor("lightskyblue", 0x87, 0xCE, 0xFA),
            new CssColor("lightslategray", 0x77, 0x88, 0x99),
            new CssColor("lightslategrey", 0x77, 0x88, 0x99),
            new CssColor("lightsteelblue", 0xB0, 0xC4, 0xDE),
            new CssColor("lightyellow", 0xFF, 0xFF, 0xE0),
            new CssColor("limegreen", 0x32, 0xCD, 0x32),
            new CssColor("linen", 0xFA, 0xF0, 0xE6),
            new CssColor("magenta", 0xFF, 0x00, 0xFF),
            new CssColor("mediumaquamarine", 0x66, 0xCD, 0xAA),
            new CssColor("mediumblue", 0x00, 0x00, 0xCD),
            new CssColor("mediumorchid", 0xBA, 0x55, 0xD3),
            new CssColor("mediumpurple", 0x93, 0x70, 0xDB),
            new CssColor("mediumseagreen", 0x3C, 0xB3, 0x71),
            new CssColor("mediumslateblue", 0x7B, 0x68, 0xEE),
            new CssColor("mediumspringgreen", 0x00, 0xFA, 0x9A),
            new CssColor("mediumturquoise", 0x48, 0xD1, 0xCC),
            new CssColor("mediumvioletred", 0xC7, 0x15, 0x85),
            new CssColor("midnightblue", 0x19, 0x19, 0x70),
            new CssColor("mintcream", 0xF5, 0xFF, 0xFA),
            new CssColor("mistyrose", 0xFF, 0xE4, 0xE1),
            new CssColor("moccasin", 0xFF, 0xE4, 0xB5),
            new CssColor("navajowhite", 0xFF, 0xDE, 0xAD),
            new CssColor("oldlace", 0xFD, 0xF5, 0xE6),
            new CssColor("olivedrab", 0x6B, 0x8E, 0x23),
            new CssColor("orangered", 0xFF, 0x45, 0x00),
            new CssColor("orchid", 0xDA, 0x70, 0xD6),
            new CssColor("palegoldenrod", 0xEE, 0xE8, 0xAA),
            new CssColor("palegreen", 0x98, 0xFB, 0x98),
            new CssColor("paleturquoise", 0xAF, 0xEE, 0xEE),
            new CssColor("palevioletred", 0xDB, 0x70, 0x93),
            new CssColor("papayawhip", 0xFF, 0xEF, 0xD5),
            new CssColor("peachpuff", 0xFF, 0xDA, 0xB9),
            new CssColor("peru", 0xCD, 0x85, 0x3F),
            new CssColor("pink", 0xFF, 0xC0, 0xCB),
            new CssColor("plum", 0xDD, 0xA0, 0xDD),
            new CssColor("powderblue", 0xB0, 0xE0, 0xE6),
            new CssColor("rosybrown", 0xBC, 0x8F, 0x8F),
            new CssColor("royalblue", 0x41, 0x69, 0xE1),
            new CssColor("saddlebrown", 0x8B, 0x45, 0x13),
            new CssColor("salmon", 0xFA, 0x80, 0x72),
            new CssColor("sandybrown", 0xF4, 0xA4, 0x60),
            new CssColor("seagreen", 0x2E, 0x8B, 0x57),
            new CssColor("seashell", 0xFF, 0xF5, 0xEE),
            new CssColor("sienna", 0xA0, 0x52, 0x2D),
            new CssColor("skyblue", 0x87, 0xCE, 0xEB),
            new CssColor("slateblue", 0x6A, 0x5A, 0xCD),
            new CssColor("slategray", 0x70, 0x80, 0x90),
            new CssColor("slategrey", 0x70, 0x80, 0x90),
            new CssColor("snow", 0xFF, 0xFA, 0xFA),
            new CssColor("springgreen", 0x00, 0xFF, 0x7F),
            new CssColor("steelblue", 0x46, 0x82, 0xB4),
            new CssColor("tan", 0xD2, 0xB4, 0x8C),
            new CssColor("thistle", 0xD8, 0xBF, 0xD8),
            new CssColor("tomato", 0xFF, 0x63, 0x47),
            new CssColor("turquoise", 0x40, 0xE0, 0xD0),
            new CssColor("violet", 0xEE, 0x82, 0xEE),
            new CssColor("wheat", 0xF5, 0xDE, 0xB3),
            new CssColor("whitesmoke", 0xF5, 0xF5, 0xF5),
            new CssColor("yellowgreen", 0x9A, 0xCD, 0x32),
            new CssColor("rebeccapurple", 0x66, 0x33, 0x99),
            new CssColor("transparent", 0x00, 0x00, 0x00, 0),
    };

    static {
        // Sorts in place using CssColor.compareTo, so the array ends up in name order.
        // Arrays.binarySearch in parseColor only gives correct answers on this sorted order.
        // Running it in the static initializer means the sort completes before any code in this
        // class can read the table.
        Arrays.sort(cssColors);
    }

    /**
     * One named color. Ordering, equality and hashing all consider only the name, so two entries
     * with different components but the same name count as equal.
     */
    public static class CssColor implements Comparable<CssColor> {
        public String name;
        /**
         * Channels are stored without range checks, and parseColor hands them straight to
         * Color.argb, so every table entry keeps each of them within 0 to 255.
         */
        public int a, r, g, b;

        public CssColor(String n, int a, int r, int g, int b) {
            // Names are trimmed and lowercased, so " Red " and "red" end up identical. The fixed
            // Locale.ENGLISH keeps the device locale from changing letters, as Turkish casing
            // rules would for 'I'.
            name = n.trim().toLowerCase(Locale.ENGLISH);
            this.a = a;
            this.r = r;
            this.g = g;
            this.b = b;
        }
        /**
         * Defaults alpha to 0xFF, meaning fully opaque. Only "transparent" uses the five-argument
         * form, with alpha 0.
         */
        public CssColor(String n, int r, int g, int b) {
            this(n, 0xFF, r, g, b);
        }

        @Override
        public int compareTo(CssColor o) {
            // Compares names lexicographically by UTF-16 unit. Because names are already
            // lowercased, this gives plain alphabetical order for these ASCII names.
            return name.compareTo(o.name);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            CssColor cssColor = (CssColor) o;
            // Compares by name only, which matches compareTo and hashCode.
            return name.equals(cssColor.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name);
        }
    } //CssColor

    /**
     * Returns a packed ARGB int, or 0 if the string cannot be parsed. The transparent entry also
     * yields 0 (alpha 0, rgb 0), so a caller cannot tell "transparent" apart from an unparseable
     * string. Example: if Color.parseColor throws for " Orange ", the fallback normalizes it to
     * "orange", finds it in the table and returns 0xFFFFA500.
     */
    public static int parseColor(String color) {
        try {
            // Android's built-in color formats
            return Color.parseColor(color);
        } catch (Exception ignored) {
            // fall back to the CSS color names
            String name = color.trim().toLowerCase(Locale.ENGLISH);
            // The probe CssColor carries only a name worth comparing; its -1 channels are never
            // read, because compareTo looks only at names. For a null color, the trim call above
            // throws NullPointerException out of this method, since the catch block does not guard
            // it.
            int idx = Arrays.binarySearch(cssColors, new CssColor(name, -1, -1, -1));
            // binarySearch returns the index of the match on a hit and a negative insertion point
            // on a miss.
            if (idx >= 0) {
                CssColor c = cssColors[idx];
                // Color.argb packs the channels as (a<<24)|(r<<16)|(g<<8)|b. For example, orange
                // (255, 0xFF, 0xA5, 0x00) becomes 0xFFFFA500.
                return Color.argb(c.a, c.r, c.g, c.b);
            }
            Log2.error("Can't parse color: " + color);
        }
        // Reached only after the miss has been logged, because both successful paths return
        // earlier.
        return 0;
    }
}
