/*
 * Background task with two jobs, chosen by the constructor through kind. Kind 0 gathers
 * suggestions for a query from each enabled dictionary in the store, sorts them against the query
 * and posts a word array, possibly empty, to the main thread in a TaskDispatcher; this work sits
 * between postDelayedTask and postDeferredTask calls for its id. Kind 1 finds one named resource
 * in the dictionary folder's res_cache. It fills the cache from the folder's archives and then
 * from sibling folders, and passes the file or null to the callback. Any Throwable from either job
 * is rethrown unchanged.
 */
package unnamed;

import com.miroro.fora.ForaDictionary;
import com.ngcomputing.fora.kernel.FDLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.zip.InflaterInputStream;

public final class LookupTask implements Runnable
{
	public final DictionaryStore dictionary;
	/**
	 * payload and callback hold different types per kind: for kind 0 the AppComponent and the
	 * query string, for kind 1 the resource names and the ResourceCallback.
	 */
	public final Object payload;
	public final long id;
	public final Object callback;
	public final int index;
	public final int kind;
	
	/**
	 * For kind 0 the query travels in the callback slot, and index is passed to each suggest call.
	 */
	public LookupTask(final DictionaryStore dictionary, final AppComponent payload, final long id, final String callback, final int index) {
		this.kind = 0;
		this.dictionary = dictionary;
		this.payload = payload;
		this.id = id;
		this.callback = callback;
		this.index = index;
	}
	
	/**
	 * index picks which of the names is the requested resource; the other names are extracted
	 * alongside it.
	 */
	public LookupTask(final DictionaryStore dictionary, final long id, final String[] payload, final int index, final ResourceCallback callback) {
		this.kind = 1;
		this.dictionary = dictionary;
		this.id = id;
		this.payload = payload;
		this.index = index;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		try {
			switch (this.kind) {
				case 0: {
					final int index = this.index;
					final String query = (String) this.callback;
					final DictionaryStore dictionary = this.dictionary;
					final AppComponent component = (AppComponent) this.payload;
					final long id = this.id;
					final ForaDictionary owner = component.dictionary;
					// This call is paired with postDeferredTask in the finally block, so the pair
					// is balanced on every exit from this job.
					owner.app.postDelayedTask(id);
					try {
						// A null query, or one over 1024 characters, skips the search and gets an
						// empty array.
						if (query != null && query.length() <= 1024) {
							final DictionaryEntry[] sources = dictionary.getDictionaries();
							// Query variants: the normalized text plus a lower-cased form per dictionary locale.
							final ArrayList variants = new ArrayList<>(8);
							variants.add(TextUtil.normalize(query));
							for (final DictionaryEntry source : sources) {
								if (DictionaryStore.isCancelled(dictionary, id)) {
									break;
								}
								if (source instanceof LocalDictionary) {
									// Case folding depends on locale, so a query like ISTANBUL
									// lower-cases to a different string under Turkish than under
									// English; each distinct form is kept once.
									final String lower = query.toLowerCase(Locale.forLanguageTag(((LocalDictionary) source).sourceLanguage.getLanguage()));
									if (!variants.contains(lower)) {
										variants.add(lower);
									}
								}
							}
							final ArrayList hits = new ArrayList<>(256);
							sourceLoop:
							for (final DictionaryEntry source : sources) {
								if (DictionaryStore.isCancelled(dictionary, id)) {
									break;
								}
								if (source.isEnabled()) {
									// Dictionaries of type Local are tried with every variant; all
									// others get only the raw query.
									if ("Local".equals(source.getType())) {
										for (final Object variant : variants) {
											if (DictionaryStore.isCancelled(dictionary, id)) {
												break sourceLoop;
											}
											final SortItem[] found = source.suggest(index, (String) variant);
											if (found != null && found.length > 0) {
												SortItem.merge(hits, found);
											}
										}
										continue;
									}
									final SortItem[] found = source.suggest(index, query);
									if (found != null && found.length > 0) {
										SortItem.merge(hits, found);
									}
								}
							}
							// A cancelled lookup posts an empty array instead of partial results.
							if (DictionaryStore.isCancelled(dictionary, id)) {
								hits.clear();
							}
							else {
								final EntryComparator comparator = new EntryComparator();
								comparator.target = query;
								Collections.sort(hits, comparator);
							}
							final int size = hits.size();
							final String[] words = new String[size];
							for (int i = 0; i < size; i++) {
								words[i] = ((SortItem) hits.get(i)).text;
							}
							if (size != 0) {
								owner.app.postToMain(new TaskDispatcher(7, component, words));
								return;
							}
							// An empty result is still posted, and unless the lookup was
							// cancelled, a TaskRunnable for the store follows on the main thread.
							owner.app.postToMain(new TaskDispatcher(7, component, words));
							if (!DictionaryStore.isCancelled(dictionary, id)) {
								dictionary.app.postToMain(new TaskRunnable(dictionary, 0));
							}
							return;
						}
						final String[] words = new String[0];
						owner.app.postToMain(new TaskDispatcher(7, component, words));
					}
					catch (Exception ex) {
						System.err.println(ex.toString());
						owner.app.postToMain(new TaskDispatcher(7, component, new String[0]));
					}
					finally {
						owner.app.postDeferredTask(id);
					}
					return;
				}
				default: {
					final DictionaryStore dictionary = this.dictionary;
					final long id = this.id;
					final String[] names = (String[]) this.payload;
					final ResourceCallback callback = (ResourceCallback) this.callback;
					File folder;
					// The folder map is read under the store's lock; an unknown id yields a null
					// file.
					synchronized (dictionary.lock) {
						folder = (File) dictionary.folders.get(id);
					}
					if (folder == null) {
						callback.onFile(null);
						return;
					}
					final File cacheDir = new File(folder, "res_cache");
					if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
						callback.onFile(null);
						return;
					}
					final String name = names[this.index];
					final File target = new File(cacheDir, name);
					// A resource may be cached under its own name or under the name alternateName
					// gives, and either copy satisfies the request.
					final String alternate = FileUtils.alternateName(name);
					File alternateTarget;
					if (alternate != null) {
						alternateTarget = new File(cacheDir, alternate);
					}
					else {
						alternateTarget = null;
					}
					if (target.isFile()) {
						// A cache hit returns at once, after its modification time is set to now.
						target.setLastModified(System.currentTimeMillis());
						callback.onFile(target);
						return;
					}
					if (alternateTarget != null && alternateTarget.isFile()) {
						alternateTarget.setLastModified(System.currentTimeMillis());
						callback.onFile(alternateTarget);
						return;
					}
					// Pruning runs only on a miss, before any extraction.
					DictionaryStore.pruneCache(cacheDir);
					// Every requested file, under both names, that is not in the cache yet.
					final ArrayList missing = new ArrayList<>(names.length * 2);
					for (final String s : names) {
						final File file = new File(cacheDir, s);
						if (!file.isFile() && !missing.contains(file)) {
							missing.add(file);
						}
						final String alt = FileUtils.alternateName(s);
						if (alt != null) {
							final File altFile = new File(cacheDir, alt);
							if (!altFile.isFile() && !missing.contains(altFile)) {
								missing.add(altFile);
							}
						}
					}
					// Archives are taken one at a time until none remain or every missing file
					// exists.
					final File[] archives = folder.listFiles(new FileKindFilter(3));
					if (archives != null && archives.length != 0) {
						final ArrayList queue = new ArrayList<>(archives.length);
						queue.addAll(Arrays.asList(archives));
						do {
							final File archive = (File) queue.get(0);
							queue.remove(0);
							// An archive with a sibling file of the same name plus .rdx is read
							// through ArchiveIndex, which extracts each missing file. Any other
							// archive is read as a zip whose entries are opened by position in
							// names.
							if (new File(archive.getParent(), archive.getName() + ".rdx").isFile()) {
								ArchiveIndex resourceArchive = null;
								try {
									resourceArchive = new ArchiveIndex(archive);
									final File dataFile = resourceArchive.archive;
									if (dataFile != null && dataFile.isFile() && resourceArchive.open(false)) {
										for (final Object file : missing) {
											ArchiveIndex.extract(resourceArchive, (File) file);
										}
									}
								}
								catch (Exception ex) {
									FDLibrary.logError(ex, true);
								}
								finally {
									DictionaryBase.closeQuietly(resourceArchive);
								}
							}
							else {
								ZipIndex zipIndex = null;
								try {
									zipIndex = new ZipIndex(archive, names, new ArchiveErrorContext(this, 0));
									for (int i = 0; i < names.length; i++) {
										final InflaterInputStream entryStream = zipIndex.openEntry(i);
										if (entryStream != null) {
											FileUtils.writeStream(new File(cacheDir, names[i]), entryStream);
										}
									}
								}
								catch (Exception ex) {
									ex.printStackTrace();
								}
								finally {
									if (zipIndex != null) {
										try {
											zipIndex.close();
										}
										catch (Exception ignored) {}
									}
								}
							}
							// This second pass runs for both archive types. Names that have an
							// alternate are swapped for it, and only those entries are written.
							// For names [a, b] where b maps to c, mapped is [a, c], and only entry
							// 1 is written to res_cache/c.
							int alternates = 0;
							for (final String s : names) {
								if (FileUtils.alternateName(s) != null) {
									alternates++;
								}
							}
							if (alternates != 0) {
								final int length = names.length;
								final String[] mapped = new String[length];
								for (int i = 0; i < length; i++) {
									String s = names[i];
									final String alt = FileUtils.alternateName(s);
									if (alt != null) {
										s = alt;
									}
									mapped[i] = s;
								}
								ZipIndex zipIndex = null;
								try {
									zipIndex = new ZipIndex(archive, mapped, new ArchiveErrorContext(this, 1));
									for (int i = 0; i < length; i++) {
										final String s = mapped[i];
										if (!s.equals(names[i])) {
											final InflaterInputStream entryStream = zipIndex.openEntry(i);
											if (entryStream != null) {
												FileUtils.writeStream(new File(cacheDir, s), entryStream);
											}
										}
									}
								}
								catch (Exception ex) {
									ex.printStackTrace();
								}
								finally {
									if (zipIndex != null) {
										try {
											zipIndex.close();
										}
										catch (Exception ignored) {}
									}
								}
							}
							// Counting down keeps indexes valid while dropping files that now
							// exist.
							for (int i = missing.size() - 1; i >= 0; i--) {
								if (((File) missing.get(i)).isFile()) {
									missing.remove(i);
								}
							}
						} while (queue.size() != 0 && missing.size() != 0);
					}
					if (missing.size() != 0) {
						// Fall back to copying from the other cache folders.
						final File[] folders = folder.listFiles(DictionaryStore.DIRECTORY_FILTER);
						if (folders != null && folders.length != 0) {
							final ArrayList queue = new ArrayList<>(folders.length);
							queue.addAll(Arrays.asList(folders));
							do {
								final File other = (File) queue.get(0);
								queue.remove(0);
								// The cache folder itself is skipped so files are not copied onto
								// themselves. Only primary names are copied, not alternates.
								if (!cacheDir.equals(other)) {
									for (final String s : names) {
										final File source = new File(other, s);
										if (source.isFile()) {
											FileUtils.copyFile(source, new File(cacheDir, s));
										}
									}
								}
								for (int i = missing.size() - 1; i >= 0; i--) {
									if (((File) missing.get(i)).isFile()) {
										missing.remove(i);
									}
								}
							} while (queue.size() != 0 && missing.size() != 0);
						}
					}
					// The primary name wins over the alternate; if neither appeared, the callback
					// gets null.
					File result = null;
					if (target.isFile()) {
						result = target;
					}
					else if (alternateTarget != null && alternateTarget.isFile()) {
						result = alternateTarget;
					}
					callback.onFile(result);
					return;
				}
			}
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// Rethrows checked exceptions from the callees without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
