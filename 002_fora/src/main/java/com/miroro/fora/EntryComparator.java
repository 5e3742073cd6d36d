/*
 * Orders TableEntry objects by value, then kind, then level, each ascending; it returns 0 only
 * when all three match.
 */
package com.miroro.fora;

import java.util.Comparator;

final class EntryComparator
  implements Comparator
{
  EntryComparator() {}
  
  public final int compare(Object o1, Object o2)
  {
    TableEntry first = (TableEntry)o1;
    TableEntry second = (TableEntry)o2;
    int i = first.value; int j = second.value;int k = first.kind; int m = second.kind;int n = first.level; int i1 = second.level;

    // Comparing with < and > instead of subtracting keeps far-apart values such as
    // Integer.MIN_VALUE and 1 from overflowing.
    if (i < j) return -1;
    if (i > j) { return 1;
    }
    if (k < m) return -1;
    if (k > m) return 1;
    if (n < i1) return -1;
    if (n > i1) return 1;
    return 0;
  }
}
