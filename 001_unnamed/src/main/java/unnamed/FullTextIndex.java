package unnamed;

import com.miroro.fora.ByteBufferView;
import com.google.android.gms.tasks.DuplicateTaskCompletionException;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.miroro.fora.kernel.db.FTSMatch$FTSException;
import com.miroro.fora.libs.ASCIIFolder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Full-text search file index.
 */
public final class FullTextIndex {
	/** The index directory; also used as the lock object. */
	public final Object root;
	/** The base index. */
	public final Object index;
	/** The dictionary index, opened on demand. */
	public Object dictIndex;
	/** The full-text index, opened on demand. */
	public Object textIndex;
	/** Whether each search opens the base index itself and closes all indexes afterwards. */
	public boolean writable;
	/**
	 * Constructor.
	 * @param path the index directory
	 * @param writable the indicator for writable mode
	 */
	public FullTextIndex(String path, boolean writable) {
		root = new File(path);
		dictIndex = null;
		textIndex = null;
		this.writable = !writable;
		index = new DictionaryStore2((File) root, DICT_FILES);
	}
	/**
	 * Creates an instance with a plain lock object and a listener queue.
	 */
	public FullTextIndex() {
		root = new Object();
		index = new ListenerQueue();
	}
	/**
	 * Close the index files.
	 */
	public void close() {
		if (((DictionaryStore2) index).dataFile != null) {
			((DictionaryStore2) index).close();
		}
		if (dictIndex != null) {
			((DictionaryStore2) dictIndex).close();
			dictIndex = null;
		}
		if (textIndex != null) {
			((DictionaryStore2) textIndex).close();
			textIndex = null;
		}
	}
	/**
	 * Open the full-text index or the dictionary index if its files exist and are not empty;
	 * an index that cannot be opened is dropped.
	 * @param full true for the full-text index, false for the dictionary index
	 */
	public void loadIndex(boolean full) {
		if (full) {
			if (textIndex == null) {
				if (hasNonEmptyIndexFiles(((File) root).getAbsolutePath(), TEXT_FILES)) {
					textIndex = new DictionaryStore2((File) root, TEXT_FILES);
				}
				if (textIndex != null) {
					if (!((DictionaryStore2) textIndex).open()) {
						textIndex = null;
					}
				}
			}
		} else {
			if (dictIndex == null) {
				if (hasNonEmptyIndexFiles(((File) root).getAbsolutePath(), EMPTY_DICT_NAMES)) {
					dictIndex = new DictionaryStore2((File) root, EMPTY_DICT_NAMES);
				}
				if (dictIndex != null) {
					if (!((DictionaryStore2) dictIndex).open()) {
						dictIndex = null;
					}
				}
			}
		}
	}


	/**
	 * Match the given queries against the full-text index.
	 * Cancellation and errors end the search and return the keys found so far.
	 * @param list the term list; its size gives the number of terms per query
	 * @param intersect the flag to keep only entries whose term positions line up
	 * @param queries the queries to run
	 * @param limit the number of entries after which reading a merged table stops
	 * @param cancel the cancellation check
	 * @param tempDirectory the temporary file used while merging tables
	 * @return the found keys
	 */
	public LookupKey[] matchTerms(java.util.List list, boolean intersect, ArrayList queries, int limit, MultiWrapper cancel, File tempDirectory) {
		ArrayList result;
		DictionaryStore2 index = (DictionaryStore2) this.index;
		boolean writable = this.writable;
		if (writable) {
			index.open();
		}
		loadIndex(true);
		result = new ArrayList(16);
		RandomAccessFile storage = null;
		try {
			if (textIndex == null) {
				throw new FTSMatch$FTSException("Not supported");
			}
			int cLen = list.size();
			if (cLen == 0) {
				throw new FTSMatch$FTSException("Empty text");
			}
			int qLen = queries.size();
			int ops = 0;
			outer: for (int i = 0; i < qLen; i++) {
				if (cancel.isReady()) {
					break;
				}
				QueryTerms q = (QueryTerms)queries.get(i);
				String[] words = q.terms;
				ByteBufferView[] ctabs = new ByteBufferView[cLen];
				String[] aliases = new String[cLen];
				for (int j = 0; j < cLen; j++) {
					ctabs[j] = null;
					aliases[j] = null;
				}
				for (int j = 0; j < words.length; j++) {
					String word = words[j];
					ByteBufferView ct = ((DictionaryStore2) textIndex).lookupFirst(word);
					if (ct == null) {
						String fold = ASCIIFolder.fold(word);
						if (!fold.equals(word)) {
							ct = ((DictionaryStore2) textIndex).lookupFirst(fold);
							if (ct != null) {
								word = fold;
							} else {
								word = null;
							}
						} else {
							word = null;
						}
					}
					if (ct != null) {
						ctabs[j] = ct;
						aliases[j] = word;
					}
				}
				boolean intersected = true;
				for (int j = 0; j < cLen; j++) {
					ByteBufferView ct = ctabs[j];
					if (!intersected || ct == null) {
						intersected = false;
					}
				}
				if (!intersected) {
					continue;
				}
				closeAndDelete(storage, tempDirectory);
				storage = FullTextIndex.prepare(ctabs, 1L << 25, tempDirectory);
				ByteBufferView intTable = BigEndianInt.mergeTables(ctabs);
				{
					boolean found = false;
					for (int j = 0, jLen = (int)intTable.size / 6; j < jLen; j++) {
						if (BigEndianInt.readInt(intTable, j * 6) == -1) {
							continue;
						}
						found = true;
						break;
					}
					if (!found) {
						continue;
					}
				}
				HashMap ideMap;
				{
					int entries = (int)intTable.size / 6;
					ideMap = new HashMap(entries);
					for (int j = 0; j < entries; j++) {
						if (ops++ % 10 == 0 && cancel.isReady()) {
							break outer;
						}
						int k = j * 6;
						UniqueEntry rec = new UniqueEntry();
						rec.id = BigEndianInt.readInt(intTable, k);
						rec.weight = (intTable.readByte(k + 4) << 8) + intTable.readByte(k + 5);
						if (rec.id != -1) {
							ideMap.put(rec.id, rec);
						}
						if (ideMap.size() > limit) {
							break;
						}
					}
				}
				ArrayList indexMapList = new ArrayList(cLen);
				for (int j = 0; j < cLen; j++) {
					HashMap idiMap = new HashMap(ideMap.size());
					ByteBufferView ct = ctabs[j];
					for (int k = 0, kLen = (int)ct.size / 6; k < kLen; k++) {
						if (ops++ % 10 == 0 && cancel.isReady()) {
							break outer;
						}
						int k6 = k * 6;
						int key = BigEndianInt.readInt(ct, k6);
						int weight = (ct.readByte(k6 + 4) << 8) + ct.readByte(k6 + 5);
						if (ideMap.containsKey(key)) {
							KeyedEntry rit = (KeyedEntry)idiMap.get(key);
							if (rit != null) {
								rit.values.add(weight);
							} else {
								rit = new KeyedEntry();
								rit.entryId = key;
								rit.values = new ArrayList(16);
								rit.values.add(weight);
								idiMap.put(key, rit);
							}
						}
					}
					indexMapList.add(idiMap);
				}
				for (int j = 0; j < cLen; j++) {
					HashMap idiMap = (HashMap)indexMapList.get(j);
					for (KeyedEntry rit : (Collection<KeyedEntry>)idiMap.values()) {
						if (ops++ % 10 == 0 && cancel.isReady()) {
							break outer;
						}
						int valLen = rit.values.size();
						ArrayList fixedVals = new ArrayList(valLen);
						for (int k = 0; k < valLen; k++) {
							fixedVals.add((Integer)rit.values.get(k) - j);
						}
						rit.extraValues = fixedVals;
					}
				}
				for (Integer id : (Set<Integer>)ideMap.keySet()) {
					for (int j = 0; j < cLen; j++) {
						for (int k = 0; k < cLen; k++) {
							if (ops++ % 10 == 0 && cancel.isReady()) {
								break outer;
							}
							if (j == k) {
								continue;
							}
							KeyedEntry rit1 = (KeyedEntry)((HashMap)indexMapList.get(j)).get(id);
							KeyedEntry rit2 = (KeyedEntry)((HashMap)indexMapList.get(k)).get(id);
							rit1.extraValues.retainAll(rit2.extraValues);
						}
					}
				}
				int smallSize = -1;
				int smallCount = Integer.MAX_VALUE;
				for (int j = 0; j < cLen; j++) {
					if ((int)ctabs[j].size < smallCount) {
						smallSize = j;
						smallCount = (int)ctabs[j].size;
					}
				}
				HashMap smallMap = (HashMap)indexMapList.get(smallSize);
				for (Integer id : (Set<Integer>)smallMap.keySet()) {
					if (ops++ % 10 == 0 && cancel.isReady()) {
						break outer;
					}
					KeyedEntry rit = (KeyedEntry)smallMap.get(id);
					if (intersect && rit.extraValues.size() == 0) {
						continue;
					}
					int valSize = Integer.MAX_VALUE;
					for (HashMap idiMap : (ArrayList<HashMap>)indexMapList) {
						valSize = Math.min(valSize, ((KeyedEntry)idiMap.get(id)).values.size());
					}
					String name = index.readLineAt(id);
					LookupKey sk = new LookupKey();
					sk.name = name;
					sk.aliases = aliases;
					sk.priority = i;
					sk.order = valSize;
					int insindex = Collections.binarySearch(result, sk, new MultiComparator(24));
					if (insindex >= 0) {
						LookupKey sko = (LookupKey)result.get(insindex);
						if (sko.priority != sk.priority) {
							sko.order += sk.order;
						}
					} else {
						result.add(-insindex - 1, sk);
					}
				}
			}
		} catch (Exception e) {
			if (!(e instanceof FTSMatch$FTSException)) {
				e.printStackTrace();
			}
		} finally {
			closeAndDelete(storage, tempDirectory);
		}
		LookupKey[] ret = (LookupKey[])result.toArray(new LookupKey[0]);
		if (writable) {
			close();
		}
		return ret;
	}

	public FixedEntry[] search(String query) throws IOException {
		ArrayList list;
		list = TextUtil.splitWords(query);
		if (list.size() == 0) {
			return new FixedEntry[0];
		}
		ByteBufferView[] tables = new ByteBufferView[list.size()];
		int count2 = 0;
		Iterator iterator = list.iterator();

		while(iterator.hasNext()) {
			Object o =  iterator.next();
			String token = ((CharSequence)o).toString();

			ByteBufferView ct;
			ct = ((DictionaryStore2) dictIndex).lookupFirst(token);
			if (ct != null) {
				tables[count2++] = ct;
			} else {
				String word = ASCIIFolder.fold(token);

				if (word.equals(token)) {
					return new FixedEntry[0];
				}

				ct = ((DictionaryStore2) dictIndex).lookupFirst(word);

				if (ct == null) {
					return new FixedEntry[0];
				}

				tables[count2++] = ct;
			}
		}

		FullTextIndex.prepare(tables, Long.MAX_VALUE, (File)null);
		ByteBufferView intTable = BigEndianInt.mergeTables(tables);
		int size = (int)intTable.size / 6;
		HashSet<FixedEntry> set = new HashSet(size);

		for(int j = 0; j < size; ++j) {
			FixedEntry e  = new FixedEntry(intTable, j * 6);
			if (e.value != -1) {
				set.add(e);
			}
		}

		return (FixedEntry[])set.toArray(new FixedEntry[0]);
	}
	/**
	 * Throws the exception describing a duplicate completion of a task.
	 */
	public void throwIfCompleted() {
		if (writable) {
			boolean complete;
			synchronized (root) {
				complete = writable;
			}
			if (complete) {
				Exception e;
				synchronized (root) {
					e = (Exception)textIndex;
				}
				IllegalStateException error;
				if (e == null) {
					boolean sc;
					synchronized (root) {
						sc = writable && (Exception)textIndex == null;
					}
					if (sc) {
						Boolean ru;
						synchronized (root) {
							if (!this.writable) {
								throw new IllegalStateException("Task is not yet complete");
							}
							Exception failure = (Exception)textIndex;
							if (failure != null) {
								throw new RuntimeExecutionException(failure);
							}
							ru = (Boolean)dictIndex;
						}
						error = new DuplicateTaskCompletionException("Complete with: result " + ru, e);
					} else {
						error = new DuplicateTaskCompletionException("Complete with: unknown issue", e);
					}
				} else {
					error = new DuplicateTaskCompletionException("Complete with: failure", e);
				}
				throw error;
			}
			throw new IllegalStateException("DuplicateTaskCompletionException can only be created from completed Task.");
		}
	}
	/**
	 * Gets the tables ready for merging: while their total size is over limit the largest ones
	 * are marked and copied one after another into tempFile; the others are loaded into memory.
	 * @return the open temporary file, or null when every table fits in memory
	 */
	public static RandomAccessFile prepare(ByteBufferView[] tables, long limit, File tempFile) throws IOException {
		long total = 0;
		for (ByteBufferView t : tables) {
			total += (int) t.size;
		}
		boolean[] marked = new boolean[tables.length];
		long remaining = total;
		while (remaining > limit) {
			int largest = -1;
			for (int i = 0; i < tables.length; i++) {
				if (!marked[i] && (largest == -1 || tables[i].size > tables[largest].size)) {
					largest = i;
				}
			}
			if (largest == -1) {
				break;
			}
			marked[largest] = true;
			remaining -= (int) tables[largest].size;
		}
		RandomAccessFile file = null;
		long position = 0;
		for (int i = 0; i < tables.length; i++) {
			if (marked[i]) {
				if (file == null) {
					file = new RandomAccessFile(tempFile, "rw");
					file.setLength(total - remaining);
				}
				tables[i].copyTo(file, position);
				position += (int) tables[i].size;
			} else {
				tables[i].load();
			}
		}
		return file;
	}

	/**
	 * Close and delete the file.
	 * @param f the file to close, can be null
	 * @param file the file to delete
	 */
	public static void closeAndDelete(RandomAccessFile f, File file) {
		if (f != null) {
			try {
				f.close();
			} catch (Exception ex) {
				// ignored
			}
		}
		if (file.isFile()) {
			try {
				if (!file.delete()) {
					file.deleteOnExit();
				}
			} catch (Exception e) {
				// ignored
			}
		}
	}
	/**
	 * Build queries from the given set of terms.
	 * @param index the base index access
	 * @param terms the term list
	 * @param intersect the intersect mode flag
	 * @param wildcardMode the value passed to the term matcher
	 * @return the query list
	 */
	public static ArrayList buildQueries(DictionaryStore index, java.util.List terms,
			boolean intersect, String wildcardMode) {
		ArrayList queries = new ArrayList(8);
		int tSize = terms.size();
		if (intersect || tSize > 2) {
			queries.add(new QueryTerms(
					(String[])terms.toArray(new String[0])));
		} else {
			ArrayList matches = new ArrayList(tSize);
			for (int i = 0; i < tSize; i++) {
				String query = (String)terms.get(i);
				ArrayList section = new ArrayList(8);
				section.add(new NamedKey(query, 5));
				TermLookup matcher = new TermLookup(wildcardMode);
				section.addAll(Arrays.asList(matcher.findMatches(index, query)));
				matches.add(section);
			}
			if (tSize == 1) {
				ArrayList e1 = (ArrayList)matches.get(0);
				for (NamedKey k1 : (ArrayList<NamedKey>)e1) {
					queries.add(new QueryTerms(new String[] { k1.name }));
				}
			} else if (tSize == 2) {
				ArrayList e1 = (ArrayList)matches.get(0);
				for (NamedKey k1 : (ArrayList<NamedKey>)e1) {
					ArrayList e2 = (ArrayList)matches.get(1);
					for (NamedKey k2 : (ArrayList<NamedKey>)e2) {
						queries.add(new QueryTerms(new String[] { k1.name, k2.name }));
					}
				}
			}
		}
		return queries;
	}
	/** Files used by the base index. */
	public static final String[] DICT_FILES = { "dict.index", "dict.data", "dict.data.dz" };
	/** Files used by the full-text index. */
	public static final String[] TEXT_FILES = { "text.index", "text.data", "text.data.dz" };
	/** Files of the ext index (folded, stripped and phonetic keys), written by an upgrade. */
	public static final String[] EMPTY_DICT_NAMES = { "ext.index", "ext.data", "ext.data.dz" };
	/**
	 * Check if the index file and the data file or its compressed form exist.
	 * @param root the root directory to check
	 * @param names the file names of the index, data and compressed data files
	 * @return the indicator that the files exist
	 */
	public static boolean hasIndexFiles(String root, String[] names) {
		File[] files = new File[] {
				new File(root, names[0]),
				new File(root, names[1]),
				new File(root, names[2])
		};
		return files[0].isFile() && (files[1].isFile() || files[2].isFile());
	}
	/**
	 * Check if the index file and the data file or its compressed form exist and are not empty.
	 * @param root the root directory to check
	 * @param names the file names of the index, data and compressed data files
	 * @return the indicator that the files exist and are not empty
	 */
	public static boolean hasNonEmptyIndexFiles(String root, String[] names) {
		File[] files = new File[] {
				new File(root, names[0]),
				new File(root, names[1]),
				new File(root, names[2])
		};
		return hasIndexFiles(root, names) && files[0].length() != 0
				&& (files[1].isFile() && files[1].length() != 0 || files[2].isFile() && files[2].length() != 0);
	}
}
