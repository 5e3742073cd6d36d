package com.miroro.fora;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small container class describing a range in a string. Provides some
 * methods which allows magic on that array of ranges.
 */
public final class TextRange {
    /**
     * start is public so RangeStartComparator can sort by it. end is inclusive.
     */
    public int start;
    public int end;

    private TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Calculates the length of the range.
     * @return The length of the range.
     */
    private int length() {
        // Both ends count, so the range 3..5 has length 3.
        return end - start + 1;
    }

    /**
     * Takes a string and pairs of start and end markers as input and returns
     * a list with found ranges.
     * @param text The string in where to search.
     * @param blobs List of start/end marker pairs to search.
     * @return A list with found ranges.
     */
    public static ArrayList find(String text, String[][] blobs) {
        // Each end marker in turn is paired with the last start before it, and unpaired ends are
        // dropped. A range covers both markers: for "{{a}}" with "{{"/"}}" it is 0..4. Results are
        // grouped per marker pair, not sorted by position.
        ArrayList results = new ArrayList(16);
        for (String[] pair : blobs) {
            Pattern startPattern
                    = Pattern.compile(Pattern.quote(pair[0]), Pattern.CASE_INSENSITIVE | Pattern.CANON_EQ);
            Pattern endPattern
                    = Pattern.compile(Pattern.quote(pair[1]), Pattern.CASE_INSENSITIVE | Pattern.CANON_EQ);
            ArrayList startPositions = new ArrayList(4);
            ArrayList endPositions = new ArrayList(4);
            Matcher matcher = startPattern.matcher(text);
            while (matcher.find()) {
                startPositions.add(matcher.start());
            }
            matcher = endPattern.matcher(text);
            while (matcher.find()) {
                endPositions.add(matcher.end());
            }
            while (startPositions.size() != 0 && endPositions.size() != 0) {
                boolean associated = false;
                for (int i = 0; i < endPositions.size()
                        && associated == false; i++) {
                    Integer endPosition = (Integer) endPositions.get(i);
                    for (int j = startPositions.size() - 1; j >= 0
                            && associated == false; j--) {
                        Integer startPosition = (Integer) startPositions.get(j);
                        if (startPosition < endPosition) {
                            results.add(new TextRange(startPosition, endPosition - 1));
                            // startPosition and endPosition are Integer, so remove(Object) drops
                            // that value, not the element at that index. Unboxing them would
                            // change which overload runs.
                            startPositions.remove(startPosition);
                            endPositions.remove(endPosition);
                            associated = true;
                        }
                    }
                    if (!associated) {
                        endPositions.remove(endPosition);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Takes a list with text ranges and returns a list without those ranges
     * which do not match the given pattern.
     * @param text The string in where to search.
     * @param ranges List with all input ranges.
     * @param pattern The pattern to match.
     * @return The filtered ranges.
     */
    public static ArrayList filterByPattern(String text, ArrayList ranges, Pattern pattern) {
        // A range is kept only if matches() holds for its whole text, markers included.
        ArrayList filtered = new ArrayList(ranges.size());
        for (TextRange range : (ArrayList<TextRange>) ranges) {
            String rangeText = text.substring(range.start, range.end + 1);
            if (pattern.matcher(rangeText).matches()) {
                filtered.add(range);
            }
        }
        return filtered;
    }

    /**
     * Removes all ranges from a list which lie inside another range of a
     * different length.
     * @param res List with all ranges.
     */
    public static void removeContained(ArrayList res) {
        // Marks are collected for all pairs before anything is removed, so a range that will be
        // removed still hides the ranges inside it. Ranges of equal length never remove each
        // other, so duplicates both stay.
        boolean[] toDelete = new boolean[res.size()];
        for (int i = 0; i < toDelete.length; i++) {
            toDelete[i] = false;
        }
        for (int outer = 0; outer < res.size(); outer++) {
            for (int inner = 0; inner < res.size(); inner++) {
                if (outer != inner) {
                    TextRange outerRange = (TextRange) res.get(outer);
                    TextRange innerRange = (TextRange) res.get(inner);
                    toDelete[inner]
                            = (toDelete[inner]
                                    || (outerRange.length() != innerRange.length()
                                            && (outerRange.start <= innerRange.start
                                                    && innerRange.end <= outerRange.end)));
                }
            }
        }
        // Removes from the back so the lower indices still point at the right ranges.
        for (int i = toDelete.length - 1; i >= 0; i--) {
            if (toDelete[i]) {
                res.remove(i);
            }
        }
    }

    /**
     * Ranges must be sorted by start, and each removes start..end inclusive. For "ab{{x}}cd" the
     * range 2..6 leaves "abcd".
     */
    public static String removeRanges(String text, ArrayList ranges) {
        StringBuilder out = new StringBuilder(text.length());
        int prev = 0;
        for (TextRange r : (ArrayList<TextRange>) ranges) {
            if (prev < r.start) {
                out.append(text.substring(prev, r.start));
            }
            prev = r.end + 1;
        }
        out.append(text.substring(prev));
        return out.toString();
    }    
   
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TextRange other = (TextRange) obj;
        return end == other.end && start == other.start;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, so equal ranges hash alike. For 2..6 the hash is 31*2+6
        // = 68.
        int result = start;
        result = 31 * result + end;
        return result;
    }

}
