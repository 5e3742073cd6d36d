/*
 * A CharArraySet backed by the given CharArrayMap in which all four add overloads throw
 * UnsupportedOperationException, so nothing can be inserted through them; its contents come from
 * the map supplied at construction.
 */
package unnamed;

import org.apache.lucene.analysis.util.CharArrayMap;
import org.apache.lucene.analysis.util.CharArraySet;

public final class ReadOnlyCharArraySet extends CharArraySet {
  @Override // org.apache.lucene.analysis.util.CharArraySet, java.util.Set
  public final boolean add(Object obj) {
    throw new UnsupportedOperationException();
  }

  @Override // org.apache.lucene.analysis.util.CharArraySet
  public final boolean add(CharSequence charSequence) {
    throw new UnsupportedOperationException();
  }

  @Override // org.apache.lucene.analysis.util.CharArraySet
  public final boolean add(String str) {
    throw new UnsupportedOperationException();
  }

  @Override // org.apache.lucene.analysis.util.CharArraySet
  public final boolean add(char[] cArr) {
    throw new UnsupportedOperationException();
  }

  public ReadOnlyCharArraySet(CharArrayMap charArrayMap) {
    super(charArrayMap);
  }
}
