/*
 * Caches rectangle lists for ten bit-mask types (1, 2, 4 … 512) and lets callers assign a
 * ContentItem region to any set of those types. Construction reads each type's primary and
 * secondary rects from an InsetsCompat into arrays slotted by TypeMasks.indexOf. setRegionForMask
 * fills the region slots. apply then reads them: it combines the first two slots into one
 * horizontal value for setHorizontal and passes the slots for 16, 32 and 64 to overridable edge
 * hooks.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public abstract class InsetsCache {
    public final InsetsCompat source;
    public final Rect[][] primaryRects;
    public final Rect[][] secondaryRects;
    public ContentItem[] regions;

    public InsetsCache(InsetsCompat source) {
        // Ten slots, one per power of two from 1 to 512.
        primaryRects = new Rect[10][];
        secondaryRects = new Rect[10][];
        this.source = source;
        cacheRects(source);
    }

    public InsetsCache() {
        this(new InsetsCompat());
    }

    public abstract InsetsCompat createHelper();

    public abstract void setOtherEdges(ContentItem r);

    public abstract void setHorizontal(ContentItem r);

    public final void apply() {
        // Nothing happens until setRegionForMask has created the region array.
        if (regions != null) {
            final ContentItem left = regions[0], right = regions[1];
            // An unset left or right slot falls back to the source's insets for type 1 or 2, so
            // setHorizontal always gets a combined value.
            setHorizontal(ContentItem.combine(left == null ? source.impl.getInsets(1) : left,
                    right == null ? source.impl.getInsets(2) : right));
            final ContentItem top = regions[TypeMasks.indexOf(16)];
            if (top != null) {
                onTopEdge(top);
            }
            final ContentItem rightEdge = regions[TypeMasks.indexOf(32)];
            if (rightEdge != null) {
                onRightEdge(rightEdge);
            }
            final ContentItem bottom = regions[TypeMasks.indexOf(64)];
            if (bottom != null) onBottomEdge(bottom);
        }
    }

    public void cacheRects(InsetsCompat insets) {
        for (int i = 1; i <= 512; i <<= 1) {
            final List<Rect> primaryList = insets.impl.getPrimaryRects(i);
            final int index = TypeMasks.indexOf(i);
            primaryRects[index] = primaryList.toArray(new Rect[primaryList.size()]);
            // Type 8 gets no secondary rects, so its secondaryRects slot stays null.
            if (i != 8) {
                final List<Rect> secondaryList = insets.impl.getSecondaryRects(i);
                secondaryRects[index] = secondaryList.toArray(new Rect[secondaryList.size()]);
            }
        }
    }

    public void setRegionForMask(int mask, ContentItem region) {
        if (regions == null) {
            regions = new ContentItem[10];
        }
        // Every set bit gets the same region: mask 48 (16 | 32) fills both the top and the
        // right-edge slots.
        for (int type = 1; type <= 512; type <<= 1) {
            if ((type & mask) != 0) {
                regions[TypeMasks.indexOf(type)] = region;
            }
        }
    }

    public void onRightEdge(ContentItem rightEdge) {
    }

    public void onTopEdge(ContentItem topEdge) {
    }

    public void onBottomEdge(ContentItem bottomEdge) {
    }
}
