/*
 * A single Comparator whose type picks one of many orderings over files, strings, search results,
 * ranked texts, profiles, lookup keys, hashed records and list entries. Each branch casts both
 * arguments to one class, so an instance must only sort the element type its type expects, or a
 * ClassCastException follows. Several branches compare a number first and fall back to text or
 * name only on a tie. Any type above 28, or any negative type, reaches the default ListEntry
 * ordering.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.miroro.fora.ForaApplication;

import java.io.File;
import java.math.BigInteger;
import java.util.Comparator;

public final class MultiComparator implements Comparator {
   public final int type;

   public MultiComparator(int type) {
      this.type = type;
   }

   @Override
   public final int compare(Object o1, Object o2) {
      int result = 0;
      switch(this.type) {
      case 0:
         // Types 0 and 1 both use natural order.
         return ((Comparable)o1).compareTo((Comparable)o2);
      case 1:
         return ((Comparable)o1).compareTo((Comparable)o2);
      case 2:
         // Compares by file name only, ignoring case, so files in different folders with the same
         // name compare equal.
         return ((File)o1).getName().compareToIgnoreCase(((File)o2).getName());
      case 3:
         return ((File)o1).getAbsolutePath().compareToIgnoreCase(((File)o2).getAbsolutePath());
      case 4:
         // Lower score first: scores 2 and 5 give -1. Two results with score 3 fall back to text
         // order.
         if(((SearchResult)o1).score != ((SearchResult)o2).score) {
            if(((SearchResult)o1).score < ((SearchResult)o2).score) {
               result = -1;
            } else if(((SearchResult)o1).score > ((SearchResult)o2).score) {
               result = 1;
            }
         } else {
            result = ((SearchResult)o1).text.compareTo(((SearchResult)o2).text);
         }

         return result;
      case 5:
         // Lower rank first; equal ranks order by text.
         if(((RankedText)o1).rank != ((RankedText)o2).rank) {
            if(((RankedText)o1).rank < ((RankedText)o2).rank) {
               result = -1;
            } else if(((RankedText)o1).rank > ((RankedText)o2).rank) {
               result = 1;
            }
         } else {
            result = ((RankedText)o1).text.compareTo(((RankedText)o2).text);
         }

         return result;
      case 6: {
         // Shorter text first, e.g. "cat" before "horse". Texts of equal length order
         // lexicographically.
         int leftLength = ((RankedText)o1).text.length();
         int rightLength = ((RankedText)o2).text.length();
         if(leftLength != rightLength) {
            if(leftLength < rightLength) {
               result = -1;
            } else if(leftLength > rightLength) {
               result = 1;
            }
         } else {
            result = ((RankedText)o1).text.compareTo(((RankedText)o2).text);
         }

         return result;
      }
      case 7:
         // Case-sensitive full path, unlike type 3.
         return ((File)o1).getAbsolutePath().compareTo(((File)o2).getAbsolutePath());
      case 8: {
         // Earlier createdOn first; equal times give 0.
         long leftOrder = ((Profile)o1).createdOn;
         long rightOrder = ((Profile)o2).createdOn;
         if(leftOrder < rightOrder) {
            result = -1;
         } else if(leftOrder > rightOrder) {
            result = 1;
         }

         return result;
      }
      case 9:
         // Orders by the name of the parent directory. Both files need a parent path, because
         // getParentFile() returns null for a bare name.
         return ((File)o1).getParentFile().getName().compareTo(((File)o2).getParentFile().getName());
      case 10: {
         FixedEntry left = (FixedEntry)o1;
         FixedEntry right = (FixedEntry)o2;
         // ordered by value, then tag, then flags
         if(left.value < right.value) {
            return -1;
         }
         if(left.value > right.value) {
            return 1;
         }
         if(left.tag < right.tag) {
            return -1;
         }
         if(left.tag > right.tag) {
            return 1;
         }
         if(left.flags < right.flags) {
            return -1;
         }
         if(left.flags > right.flags) {
            return 1;
         }
         return 0;
      }
      case 11:
         // Delegates to FileEntry.compareByHash.
         return FileEntry.compareByHash((FileEntry)o1, (FileEntry)o2);
      case 12:
         return ((LookupKey)o1).name.compareTo(((LookupKey)o2).name);
      case 13: {
         LookupKey left = (LookupKey)o1;
         LookupKey right = (LookupKey)o2;
         // Lower priority sorts first. When both priority and order are equal, the name decides.
         if(left.priority < right.priority) {
            return -1;
         }
         if(left.priority > right.priority) {
            return 1;
         }
         // same priority: the higher order comes first
         if(right.order < left.order) {
            return -1;
         }
         if(right.order > left.order) {
            return 1;
         }
         return left.name.compareTo(right.name);
      }
      case 14: {
         // Ascending by the flags field.
         int leftPosition = ((LookupKey2)o1).flags;
         int rightPosition = ((LookupKey2)o2).flags;
         if(leftPosition < rightPosition) {
            result = -1;
         } else if(leftPosition > rightPosition) {
            result = 1;
         }

         return result;
      }
      case 15:
         return ((TimedValue)o1).value.compareTo(((TimedValue)o2).value);
      case 16:
         // Reverse natural order: "b" sorts before "a".
         return ((String)o2).compareTo((String)o1);
      case 17: {
         File left = (File)o1;
         File right = (File)o2;
         boolean directory = left.isDirectory();
         // directories before files, then by name
         if(directory != right.isDirectory()) {
            return directory ? -1 : 1;
         }
         return left.getName().compareToIgnoreCase(right.getName());
      }
      case 18:
         // Types 18 and 19 give the same ordering as type 2.
         return ((File)o1).getName().compareToIgnoreCase(((File)o2).getName());
      case 19:
         return ((File)o1).getName().compareToIgnoreCase(((File)o2).getName());
      case 20: {
         long left = ((TimestampedString)o1).timestamp;
         long right = ((TimestampedString)o2).timestamp;
         String tag = ForaApplication.appTag;
         // Oldest timestamp first. Long.compare avoids the overflow that subtracting two longs
         // could cause.
         return Long.compare(left, right);
      }
      case 21: {
         TimestampedString leftEntry = (TimestampedString)o1;
         long right = ((TimestampedString)o2).timestamp;
         long left = leftEntry.timestamp;
         String tag = ForaApplication.appTag;
         // Newest timestamp first.
         return Long.compare(right, left);
      }
      case 22:
         // Ignores case by lowercasing both values with the default locale; type 23 is the same
         // order reversed.
         return ((TimestampedString)o1).value.toLowerCase().compareTo(((TimestampedString)o2).value.toLowerCase());
      case 23: {
         TimestampedString leftEntry = (TimestampedString)o1;
         return ((TimestampedString)o2).value.toLowerCase().compareTo(leftEntry.value.toLowerCase());
      }
      case 24:
         return ((LookupKey)o1).name.compareTo(((LookupKey)o2).name);
      case 25:
         return ((AtomicFileOutput)o1).path.compareTo(((AtomicFileOutput)o2).path);
      case 26:
         return ((String)o1).compareTo((String)o2);
      case 27: {
         NamedRecord left = (NamedRecord)o1;
         NamedRecord right = (NamedRecord)o2;
         // sort keys are computed lazily from the UTF-8 bytes of the name
         if(left.extra == null) {
            byte[] bytes;
            try {
               bytes = left.name.getBytes("UTF-8");
            } catch(Exception e) {
               bytes = new byte[0];
            }
            // The digest is cached in extra, so each record is hashed at most once across
            // comparisons. The order follows the BigInteger value of the digest, not the alphabet
            // of the names.
            left.extra = Md5Hash.digest(bytes, bytes.length);
         }
         BigInteger leftKey = left.extra;
         if(right.extra == null) {
            byte[] bytes;
            try {
               bytes = right.name.getBytes("UTF-8");
            } catch(Exception e) {
               bytes = new byte[0];
            }
            right.extra = Md5Hash.digest(bytes, bytes.length);
         }
         return leftKey.compareTo(right.extra);
      }
      case 28:
         // Plain name order, unlike the digest order of type 27.
         return ((NamedRecord)o1).name.compareTo(((NamedRecord)o2).name);
      default: {
         ListEntry left = (ListEntry)o1;
         ListEntry right = (ListEntry)o2;
         // Entries with a view come before entries without one. Among the rest, pinned entries
         // come before unpinned ones.
         RecyclerView view = left.view;
         if((view == null) != (right.view == null)) {
            if(view == null) {
               return 1;
            }
            return -1;
         }
         if(left.pinned == right.pinned) {
            // With equal pinned state, higher rank comes first: left rank 5 and right rank 3 give
            // 3 - 5 = -2. Equal ranks put the lower position first.
            int difference = right.rank - left.rank;
            if(difference == 0) {
               difference = left.position - right.position;
            }
            return difference;
         }
         if(!left.pinned) {
            return 1;
         }
         return -1;
      }
      }
   }
}
