package unnamed;

import com.miroro.fora.R;

/**
 * Layouts named in code without a fixed id.
 */
public final class LayoutIds {
    public static final int voice = R.layout.voice;

    private LayoutIds() {
    }
}
