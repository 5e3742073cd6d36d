/*
 * Orders objects in one of three ways, chosen by mode. Mode 0 sorts strings by edit distance to
 * the target string. Mode 1 sorts SortItems by category and then by a rule for that category,
 * using target as the query. Any other mode sorts zip entries so that ZipEntryWrapper instances
 * come first, ordered by source.first. The no-argument constructor picks mode 1 with a null
 * target, so target must be set before items in categories 2, 3 or 7 are compared.
 */
package unnamed;

import org.apache.commons.lang3.StringUtils;

import java.util.Comparator;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.lang3.StringUtils;

public final class EntryComparator implements Comparator {

    public final int mode;
    public Object target;

    public EntryComparator() {
        this.mode = 1;
    }

    public EntryComparator(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final int compare(Object firstObj, Object secondObj) {
        int i = 0;
        switch (this.mode) {
            case 0:
                String s1 = (String) firstObj;
                String s2 = (String) secondObj;
                String target = (String) this.target;
                // Returns the difference of the two distances. For example, with target "cat",
                // "cap" (1) minus "dog" (3) gives -2, so the closer string sorts first.
                return StringUtils.getLevenshteinDistance(target.toString(), s1.toString())
                        - StringUtils.getLevenshteinDistance(target.toString(), s2.toString());
            case 1:
                SortItem item1 = (SortItem) firstObj;
                SortItem item2 = (SortItem) secondObj;
                String query = (String) this.target;
                int category1 = item1.category;
                String text1 = item1.text;
                int category2 = item2.category;
                String text2 = item2.text;
                // The lower category always sorts first, whatever the text.
                if (category1 != category2) {
                    if (category1 < category2) {
                        return -1;
                    }
                    if (category1 > category2) {
                        return 1;
                    }
                } else {
                    // Categories 2, 3 and 7 fall through to the distance ranking below. Categories
                    // 4 and 5 put fewer words first and then sort alphabetically. Every other
                    // category compares the text alphabetically.
                    if (category1 == 2 || category1 == 3) {
                        // ranked by edit distance below
                    } else if (category1 == 4 || category1 == 5) {
                        int wordCount1 = TextUtil.splitWords(text1).size();
                        int wordCount2 = TextUtil.splitWords(text2).size();
                        if (wordCount1 != wordCount2) {
                            if (wordCount1 < wordCount2) {
                                return -1;
                            }
                            if (wordCount1 > wordCount2) {
                                return 1;
                            }
                        } else {
                            return text1.compareTo(text2);
                        }
                    } else if (category1 != 7) {
                        return text1.compareTo(text2);
                    }
                    // Equal distances reach the break and return 0, so the items tie.
                    int distance1 = StringUtils.getLevenshteinDistance(query, text1);
                    int distance2 = StringUtils.getLevenshteinDistance(query, text2);
                    if (distance1 < distance2) {
                        return -1;
                    }
                    if (distance1 > distance2) {
                        return 1;
                    }
                }
                break;
            default:
                ZipArchiveEntry entry1 = (ZipArchiveEntry) firstObj;
                ZipArchiveEntry entry2 = (ZipArchiveEntry) secondObj;
                // Identical references compare equal. Otherwise a wrapper sorts before a plain
                // entry, and two wrappers sort by ascending source.first.
                if (entry1 != entry2) {
                    ZipEntryWrapper wrapper1 = null;
                    ZipEntryWrapper wrapper2 = null;
                    if (entry1 instanceof ZipEntryWrapper) {
                        wrapper1 = (ZipEntryWrapper) entry1;
                    }
                    if (entry2 instanceof ZipEntryWrapper) {
                        wrapper2 = (ZipEntryWrapper) entry2;
                    }
                    if (wrapper1 != null) {
                        if (wrapper2 == null) {
                            return -1;
                        }
                        long diff = wrapper1.source.first - wrapper2.source.first;
                        if (diff == 0) {
                            break;
                        }
                        // Returns only the sign, because the long difference may not fit in an
                        // int.
                        return (diff < 0) ? -1 : 1;
                    }
                    // A plain entry1 returns 1 whatever entry2 is.
                    return 1;
                }
                break;
        }
        return i;
    }
}
