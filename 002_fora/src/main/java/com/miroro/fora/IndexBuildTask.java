/*
 * Builds search index files for a dictionary from its tab-separated index file, on whatever thread
 * runs it. Each line of the file is parsed as an IndexLine and turned into entries for a
 * DictionaryWriter: full-text entries from the stemmed and converted headword text when createFts
 * is set, otherwise lookup entries for the headword's simplified form, word parts, symbol-free
 * form and English phrase parts. A random token registered with DictionaryHelper ties the run to
 * its ReleaseTask and SortProgressListener. The loop and the sort stop once that token is
 * inactive. The run ends with listener.complete on success or notifyStatus with the error text.
 */
package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

final class IndexBuildTask implements Runnable
{
	/**
	 * Package-visible so SortProgressListener can forward sort progress through it.
	 */
	final ProgressListener listener;
	private File file;
	/**
	 * Selects full-text entries keyed by PositionKey, or lookup entries keyed by TableEntry.
	 */
	private boolean createFts;

	IndexBuildTask(ProgressListener listener, File file, boolean createFts)
	{
		this.listener = listener;
		this.file = file;
		this.createFts = createFts;
	}

	public final void run()
	{
		byte[] buf = new byte[4096];
		String error = null;
		LocalDictionary dictionary = null;
		InputStream source = null;
		DictionaryWriter writer = null;

		// The ReleaseTask given to listener.runLater marks this same token inactive. After that,
		// the progress check throws "Aborted by User", and the sort's SortProgressListener reports
		// an abort.
		final long token = TextUtils.getRandom().nextLong();
		DictionaryHelper.markActive(token);
		listener.runLater(new ReleaseTask(this, token));

		try
		{
			// The sourceLanguage property, defaulting to "en", decides whether phrase parts are
			// indexed. The targetLanguage property sets the locale used to lowercase full-text
			// words.
			boolean isEnglish =
					"en".equals(DictionaryHelper.readProperty(file.getParentFile(), "sourceLanguage", "en")
							.toLowerCase(Locale.ENGLISH));
			Locale textLocale =
					new Locale(DictionaryHelper.readProperty(file.getParentFile(), "targetLanguage", "en"));

			if (createFts)
				dictionary = new LocalDictionary(new WordLookup(file.getParent()));

			// Fails when load fails, or when its source can neither be read nor reports itself
			// available.
			if (dictionary != null && (!dictionary.load() || (!dictionary.source.canRead() && !dictionary.source.isAvailable())))
				throw new RuntimeException("Failed to initialize dictionary.");

			int pos = 0;
			// Clamped to at least 1 so an empty file cannot divide by zero in the progress
			// percentage.
			long distance = 0L, total = Math.max(1, file.length());
			String normalizedHeading;
			ArrayList wordBreakPoints;
			int rowCount = 0;

			writer = new DictionaryWriter(file.getParent(), null, createFts ? WordLookup.TEXT_FILE_NAMES
					: WordLookup.EXT_FILE_NAMES);
			listener.notifyProgress("Starting..", 0);

			if (!writer.isOpen())
				throw new RuntimeException("Initialization failed.");
			// pos and the line-length arithmetic use int, so files above Integer.MAX_VALUE bytes
			// are rejected.
			if (file.length() > Integer.MAX_VALUE)
				throw new RuntimeException("Index file too large, max: 2GB");

			source = new BufferedInputStream(new FileInputStream(file));
			listener.notifyProgress(createFts ? "Creating FTS indexes.." : "Upgrading..", 0);

			// pos is the byte offset of the current line's start in the file; it becomes the
			// position stored in every key written for that line.
			while (pos < (int) file.length() - 1)
			{
				int c, l = 0;
				// Copies bytes up to and including '\n', doubling buf when full, so a 5000-byte
				// line grows it from 4096 to 8192. A last line with no '\n' hits end of stream and
				// ends the loop unindexed.
				while ((c = source.read()) != -1)
				{
					if (l == buf.length)
						buf = Arrays.copyOf(buf, buf.length * 2);
					buf[l++] = (byte) c;
					if (c == '\n')
						break;
				}
				if (c == -1)
					break;

				// l - 1 drops the trailing '\n' before the line is split into word, offset and
				// length.
				IndexLine line = new IndexLine(new String(buf, 0, l - 1, "UTF-8"));

				if (createFts)
				{
					// Falls back to the word itself with no variants when the source is unreadable
					// or finds nothing.
					StemResult stem =
							dictionary.source.canRead() && null != new String[] { line.word }
									&& 0 != new String[] { line.word }.length ? dictionary.source
									.open(new String[] { line.word }, 1) : null;
					if (stem == null)
						stem = new StemResult(line.word, new String[0]);
					String originalForm = stem.stem;
					if (dictionary.index == null)
						dictionary.index = ArticleFormat.forName(dictionary.contentFormat);
					ArticleFormat index = dictionary.index;
					String header = AbstractFdiCallback.formatHeadword(index, originalForm);
					String[] forms = stem.variants;
					String text = TextTokenizer.normalize(header + index.convert(originalForm, forms));
					ArrayList wordBreaks = TextTokenizer.splitWords(text);

					// Each word gets a key of the line offset and its index in the text. A word
					// whose simplified form differs is written as a record holding both forms
					// under the same key.
					for (int i = -1, n = wordBreaks.size(); ++i < n;)
					{
						String word = ((String) wordBreaks.get(i)).toLowerCase(textLocale);
						String normalized = TextUtils.simplify(word);
						byte[] key = new PositionKey(pos, i).toBytes();
						if (word.equals(normalized))
							writer.writeEntry(word, key);
						else
							writer.writeRecord(new String[] { word, normalized }, key);
					}
				}
				else
				{
					// Entry types written here: 2 for the simplified heading, 5 and 6 for word
					// parts and their simplified forms, 3 and 4 for the symbol-free heading, and 7
					// for phrase parts. 0xFF marks entries with no word index.
					normalizedHeading = TextUtils.simplify(line.word);
					if (!line.word.equals(normalizedHeading))
						writer.writeEntry(normalizedHeading,
								new TableEntry(pos, 2, 0xFF).toBytes());

					if (TextTokenizer.containsSeparator(line.word))
					{
						wordBreakPoints = TextTokenizer.splitWords(line.word);
						if (wordBreakPoints.size() != 0)
						{
							// Parallel to wordBreakPoints: each word's index in the split, with
							// 255 for trailing remainders added below.
							ArrayList wordBreakPositions = new ArrayList(wordBreakPoints.size() * 2);
							for (int wordId = 0, n = wordBreakPoints.size(); wordId < n; ++wordId)
								wordBreakPositions.add(Integer.valueOf(wordId));

							// trailing parts of the heading that are not words of their own
							ArrayList additionalEndings = new ArrayList(wordBreakPoints.size());
							// A word first found at index 4 adds the heading's tail from index 4,
							// unless that tail is itself one of the words. The word at index 0
							// adds nothing. Remainders collect in a separate list because adding
							// to wordBreakPoints while iterating it would fail.
							for (Iterator it = wordBreakPoints.iterator(); it.hasNext();)
							{
								String word = (String) it.next();
								int startItem = line.word.indexOf(word);
								if (startItem > 0)
								{
									String remainderText = line.word.substring(startItem);
									if (!wordBreakPoints.contains(remainderText))
										additionalEndings.add(remainderText);
								}
							}

							if (additionalEndings.size() != 0)
							{
								for (Iterator it = additionalEndings.iterator(); it.hasNext();)
								{
									wordBreakPoints.add(it.next());
									wordBreakPositions.add(Integer.valueOf(255));
								}
							}

							int i = -1;
							for (int n = wordBreakPoints.size(); ++i < n;)
							{
								String word = (String) wordBreakPoints.get(i);
								writer.writeEntry(
										word,
										new TableEntry(pos, 5, ((Integer) wordBreakPositions
												.get(i)).intValue()).toBytes());

								String normalized = TextUtils.simplify(word);
								if (!word.equals(normalized))
									writer.writeEntry(
											normalized,
											new TableEntry(pos, 6,
													((Integer) wordBreakPositions.get(i)).intValue()).toBytes());
							}

							String symbolFree;
							if ((symbolFree = TextTokenizer.stripSymbols(line.word)).length() != 0)
							{
								writer.writeEntry(symbolFree, new TableEntry(pos, 3, 0xFF)
										.toBytes());
								String normalized = TextUtils.simplify(symbolFree);
								if (!symbolFree.equals(normalized))
									writer.writeEntry(normalized, new TableEntry(pos,
											4, 0xFF).toBytes());
							}
						}
					}

					// parts[0] is always indexed when non-empty; parts[1] may be null.
					if (isEnglish)
					{
						String[] parts;
						String part;
						if ((parts = PhraseSplitter.split(line.word)) != null)
						{
							if ((part = parts[0]).length() != 0)
								writer.writeEntry(part, new TableEntry(pos, 7,
										0xFF).toBytes());

							if ((part = parts[1]) != null && part.length() != 0)
								writer.writeEntry(part, new TableEntry(pos, 7,
										0xFF).toBytes());

						}
					}

				}

				distance += l;
				// Runs on rows 0, 1000, 2000 and so on. With 500 of 2000 bytes read it reports 25.
				if (rowCount++ % 1000 == 0)
				{
					listener.notifyProgress(null, (int) (distance * 100 / total));
					if (!DictionaryHelper.isActive(token))
						throw new RuntimeException("Aborted by User");
				}

				pos += l;
			}

			// The dictionary is closed and cleared before sorting so the finally block does not
			// close it a second time.
			if (dictionary != null && dictionary.source.canRead())
				dictionary.source.close();
			dictionary = null;

			listener.notifyProgress("Sorting..", 0);
			writer.process(new SortProgressListener(this, token));
			listener.notifyProgress("Finalizing..", 100);
		}
		catch (Exception e)
		{
			// The writer is flushed even on failure. The message, or the exception text when there
			// is none, becomes the status shown instead of completion.
			if (writer != null)
				writer.flush();
			error = e.getMessage() != null ? e.getMessage() : e.toString();
			System.out.println(e.toString());
		}
		finally
		{
			try
			{
				if (source != null)
					source.close();
			}
			catch (Exception e)
			{
			}
			try
			{
				if (dictionary != null && dictionary.source.canRead())
					dictionary.source.close();
			}
			catch (Exception e)
			{
			}
		}

		if (error == null)
			listener.complete();
		else
			listener.notifyStatus(error);

		// Clears the token at the end of every run, whether it succeeded or failed.
		DictionaryHelper.markInactive(token);
	}
}
