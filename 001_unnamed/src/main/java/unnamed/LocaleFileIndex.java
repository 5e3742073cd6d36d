/*
 * Lists installed Hunspell dictionaries next to the fixed entries held in extraNames and keys.
 * Both methods walk the dictionary map's group keys in sorted order and each group's paths in list
 * order, so the generated display names and path hashes come out in the same order.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public final class LocaleFileIndex {
  public String[] names;
  public String[] extraNames;
  public long[] keys;
  public boolean[] enabled;
  public int[] indexes;
  public boolean[] flags;
  public boolean[] visible;
  public String[] sources;
  public int[] codes;
  public String[] aliases;
  public String[] tags;
  public String[] labels;
  public String[] descriptions;
  public long[] ids;
  public String[] paths;
  public long[] sizes;
  public int count;
  public long timestamp;

  public final String[] getDisplayNames() {
    // Sorting the keys makes the output order independent of the map's own iteration order.
    ArrayList<String> groups = new ArrayList<>(DictionaryStore.hunspellDictionaries.keySet());
    Collections.sort(groups);
    int total = 0;

    int groupSize;
    // This first pass only counts paths to size the array; a path added to the map before the
    // second pass would overrun it.
    for(Iterator groupIterator = groups.iterator(); groupIterator.hasNext(); total += groupSize) {
      String group = (String)groupIterator.next();
      groupSize = ((ArrayList)DictionaryStore.hunspellDictionaries.get(group)).size();
    }

    String[] displayNames = new String[total];
    int position = 0;
    Iterator sortedGroups = groups.iterator();

    while(sortedGroups.hasNext()) {
      String group = (String)sortedGroups.next();
      Iterator pathIterator = ((ArrayList)DictionaryStore.hunspellDictionaries.get(group)).iterator();

      while(pathIterator.hasNext()) {
        String path = (String)pathIterator.next();
        File file = new File(path);
        String fileName = file.getName();
        // File names shorter than 2 characters throw here. For names of 5 or more characters whose
        // third character is not a dot, characters 4-5 become the region, so "en_US.dic" gives the tag "en-US".
        String language = fileName.substring(0, 2);
        String languageTag = language.concat(fileName.length() >= 5 && fileName.charAt(2) != '.' ? "-".concat(fileName.substring(3, 5)) : "");
        // The locale's name is written in that locale's own language, so "fr" shows as "français".
        String displayName = Locale.forLanguageTag(languageTag).getDisplayName(Locale.forLanguageTag(languageTag));
        // Each entry is the display name, a newline, then the file's description in parentheses.
        displayNames[position++] = displayName + "\n(" + ExtensionMatcher.describe(file, true) + ")";
      }
    }

    // The fixed names come first and the generated ones follow; only the first position entries of
    // displayNames are copied.
    String[] result = new String[this.extraNames.length + position];
    System.arraycopy(this.extraNames, 0, result, 0, this.extraNames.length);
    System.arraycopy(displayNames, 0, result, this.extraNames.length, position);
    return result;
  }

  public final long[] getHashes() {
    ArrayList<String> groups = new ArrayList<>(DictionaryStore.hunspellDictionaries.keySet());
    Collections.sort(groups);
    int total = 0;

    int groupSize;
    for(Iterator groupIterator = groups.iterator(); groupIterator.hasNext(); total += groupSize) {
      String group = (String)groupIterator.next();
      groupSize = ((ArrayList)DictionaryStore.hunspellDictionaries.get(group)).size();
    }

    long[] hashes = new long[total];
    int position = 0;
    Iterator sortedGroups = groups.iterator();

    while(sortedGroups.hasNext()) {
      String group = (String)sortedGroups.next();
      Iterator pathIterator = ((ArrayList)DictionaryStore.hunspellDictionaries.get(group)).iterator();

      while(pathIterator.hasNext()) {
        String path = (String)pathIterator.next();
        // The hash is the path's String.hashCode widened to long, so it stays within int range and
        // two different paths can share a value.
        hashes[position++] = path.hashCode();
      }
    }

    return DictionaryStore.mergeLongArray(this.keys, hashes);
  }
}
