/*
 * Holds an immutable pair of a current position and a history list, checked when constructed. A
 * valid state is either an empty list with index -1 or a non-empty list with an index inside it.
 * Equality compares the index first and then the lists through Preconditions.areEqual, while
 * hashCode adds the list hash to the index times 31.
 */
package unnamed;

import java.util.List;

public final class NavigationHistory {
    
    public final int currentIndex;
    public final List mergedHistory;
    
    public NavigationHistory() {
        this(-1, EmptyItems.INSTANCE);
    }
    
    public NavigationHistory(int currentIndex, List mergedHistory) {
        this.mergedHistory = mergedHistory;
        this.currentIndex = currentIndex;
        // For a list of three items, indices 0 to 2 pass. Index -1 with a non-empty list, or index
        // 0 with an empty list, throws IllegalArgumentException with a message that holds the
        // index and the bounds.
        if(!(mergedHistory.isEmpty() && currentIndex == -1)
            && (((mergedHistory.isEmpty() == false)
                && (currentIndex >= 0 && currentIndex
                     < mergedHistory.size())) == false)
            ) {
            String message = "Invalid 'NavigationEventHistory' state:  'currentIndex' must be within the bounds of 'mergedHistory' (or -1 if empty). Received: currentIndex = '" + currentIndex + "', bounds = '" + new IndexRange(0, mergedHistory.size() - 1, 1) + "'.";
            throw new IllegalArgumentException(message.toString());
        }
    }
    
    @Override
    public int hashCode() {
        return this.currentIndex * 31 + mergedHistory.hashCode();
    }
    
    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        
        if(other != null && NavigationHistory.class == other.getClass()) {
            NavigationHistory that = (NavigationHistory) other;
            if(this.currentIndex != that.currentIndex) return false;
            else return Preconditions.areEqual(this.mergedHistory, that.mergedHistory);
        } else return false;
    }
    
    @Override
    public String toString() {
        return "NavigationEventHistory(currentIndex=" + this.currentIndex + ", mergedHistory=" + this.mergedHistory + ")";
    }
}
