/*
 * Adapts Lucene's IntroSorter to sort an Object array in place with a Comparator. IntroSorter
 * drives the algorithm and calls compare, swap, setPivot and comparePivot by index.
 */
package unnamed;

import java.util.Comparator;

import org.apache.lucene.util.ArrayUtil;
import org.apache.lucene.util.IntroSorter;

public final class ComparatorIntroSorter extends IntroSorter {
    public final Object[] items;
    public final Comparator comparator;
    /**
     * Holds the element that setPivot copied out, so comparePivot still sees it after swaps move
     * items; null until the first setPivot.
     */
    public Object pivot;

    public ComparatorIntroSorter(Object[] items, Comparator comparator) {
        this.items = items;
        this.comparator = comparator;
        this.pivot = null;
    }

    @Override
    public int compare(int i, int j) {
        return this.comparator.compare(this.items[i], this.items[j]);
    }

    @Override
    public int comparePivot(int j) {
        return this.comparator.compare(this.pivot, this.items[j]);
    }

    @Override
    public void setPivot(int j) {
        this.pivot = this.items[j];
    }

    @Override
    public void swap(int i, int j) {
        ArrayUtil.swap(this.items, i, j);
    }
}
