/*
 * Turns a Hunspell-style affix file and its word lists into sorted index and data files in a
 * dictionary directory, plus a properties file describing the dictionary. buildDictionary reads
 * the charset from the affix file's first non-comment line, then rereads the file to collect flag
 * aliases, the flag format and the prefix and suffix rules, writing them through DictionaryWriter.
 * It then indexes every word list and sorts each writer with process. The flag decoder and alias
 * table are instance state set while parsing affixes and read by readAffixEntries and indexWords,
 * so affix parsing has to run before word indexing. Progress goes to a LoadCallback, and
 * cancelling aborts the build with an exception.
 */
package com.miroro.fora;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Locale;

public final class DictionaryBuilder {

	/**
	 * Each array names the index, data and compressed data files handed to one DictionaryWriter.
	 */
	private static String[] prefixFiles;
	private static String[] suffixFiles;
	private static String[] wordFiles;
	static {
		String[] affixFiles = {"prefixes.index", "prefixes.data", "prefixes.data.dz"};
		prefixFiles = affixFiles;
		String[] affixFiles1 = {"suffixes.index", "suffixes.data", "suffixes.data.dz"};
		suffixFiles = affixFiles1;
		String[] strArrays = {"words.index", "words.data", "words.data.dz"};
		wordFiles = strArrays;
	}
	/**
	 * Shared by every word without a '/' flag field; its null flags are written as an empty flag
	 * string.
	 */
	private static Flags emptyFlags = new Flags();
	/**
	 * Default flag format, replaced when a FLAG line is read.
	 */
	private FlagDecoder flagDecoder = new Utf8FlagDecoder();
	private String dictDir;
	private boolean lowerCaseWords = true;
	/**
	 * The first AF line gives the count and sizes this array; later AF lines fill it in order, and
	 * a nonzero aliasCount makes flag fields 1-based alias numbers.
	 */
	private String[] flagAliases;
	private int aliasCount = 0;

	/**
	 * Stays null unless a build fails, then holds the exception text.
	 */
	public String errorMessage;
	
	public DictionaryBuilder(String dictDir){
		LuceneVersion version = LuceneVersion.LUCENE_41;
		errorMessage = null;
		
		this.dictDir = dictDir;
	}
	
	/**
	 * Returns dictDir on success, or null if any step throws or the properties file cannot be
	 * written.
	 */
	public final String buildDictionary(
		File affixFile, 
		File[] dictionaryFiles, 
		LoadCallback progress) 
	{
		DictionaryWriter dcAffix = null, dcSuffix = null, dcWords = null;
		FileInputStream fis = null;
		CountingInputStream cis = null;
		ProgressAdapter2 prl = new ProgressAdapter2(this, progress);
		try {
			if(progress != null) 
				progress.onEntry("Preparing..", -1);
			fis = new FileInputStream(affixFile);
			// charset.
			String charset = readCharset(fis);
			fis.close();
			Charset cs = Charset.forName(charset);
			// decoder for reading the affix and dictionary files
			CharsetDecoder csd = cs.newDecoder();
			
			if (progress != null) 
				progress.onEntry("Indexing affixes..", -1);
			dcAffix = new DictionaryWriter(dictDir, null, prefixFiles);
			dcAffix.isOpen();
			
			// suffix files are built in a temporary directory
			File tempDIR = new File(dictDir, "suffixes.tmp");
			// mkdirs returns false when the directory already exists, so a leftover suffixes.tmp
			// stops the build.
			if (!tempDIR.mkdirs())
				throw new IOException("Can't create dir: " + tempDIR.getAbsolutePath());
			
			dcSuffix = new DictionaryWriter(tempDIR.getAbsolutePath(), null, suffixFiles);
			dcSuffix.isOpen();
				
			cis = new CountingInputStream(new FileInputStream(affixFile));
			long total = affixFile.length();
			int count = 0;
			if (progress != null) 
				progress.onEntry(null, 0);
						
			LineNumberReader lnr = new LineNumberReader(new InputStreamReader(cis, csd));
			
			String line;
			for(;;){
				line = lnr.readLine();
				if(line == null) break;
				
				if (line.startsWith("AF"))
				{
					String fields[] = line.split("\\s+");
					if (flagAliases == null)
					{
						// For example "AF 3" sizes the table to 3, and a following "AF AB" is
						// stored as alias 1.
						flagAliases = new String[Integer.parseInt(fields[1])];
					} else
					{
						flagAliases[aliasCount++] = fields[1];
					}
				}			
				else if (line.startsWith("PFX")) {
					readAffixEntries(dcAffix, line, lnr, "%s.*", false);
				} else if (line.startsWith("SFX")) {
					readAffixEntries(dcSuffix, line, lnr, ".*%s", false);
				} else if (line.startsWith("FLAG")) {
					String flagType = line.substring(5);
					FlagDecoder flagDecoder;
					if ("num".equals(flagType)) {
						flagDecoder = new NumFlagDecoder();
					} else
					if ("UTF-8".equals(flagType)) {
						flagDecoder = new Utf8FlagDecoder();
					} else
					if ("long".equals(flagType)) {
						flagDecoder = new LongFlagDecoder();
					} else {
						throw new IllegalArgumentException("Unknown flag type: " + flagType);
					}
					this.flagDecoder = flagDecoder;
				}
				if (progress != null) {
					// Reports on every tenth line; after 512 of 2048 bytes the value is 25, and
					// max(1, total) avoids dividing by zero on an empty file.
					if (count++ % 10 == 0){
						progress.onEntry(null, (int)(cis.getCount() * 100L / Math.max(1L, total)));
						if(progress.isCancelled()) throw new RuntimeException("Aborted by User");
					}
				}
			}
			cis.close();
			if (progress != null) 
				progress.onEntry(null, 100);
			
			if (progress != null) 
				progress.onEntry("Sorting affixes..", -1);
			// Sorting runs only once all entries are written; prl forwards each percentage and
			// returns the callback's cancellation state.
			dcAffix.process(prl);
			dcSuffix.process(prl);
			
			// Copies the sorted suffix files from the temporary directory into dictDir, skipping
			// any that were not produced, then removes the temporary directory.
			for (String affixFile1 : suffixFiles) {
				File src = new File(tempDIR, affixFile1);
				File dst = new File(dictDir, affixFile1);
				if(src.isFile()) 
					FileUtils.copyFile(src, dst);
			}
			FileUtils.deleteRecursively(tempDIR);
			
			// dict row files
			dcWords = new DictionaryWriter(dictDir, null, wordFiles);
			dcWords.isOpen();
			int wordCount = 0;
			for (File dictionaryFile : dictionaryFiles) {
				FileInputStream in = new FileInputStream(dictionaryFile);
				try {
				long size = dictionaryFile.length();
				wordCount += indexWords(dcWords, in, size, csd, progress);
				} finally { try{in.close();}catch(Exception ex){} }
			}
			if (progress != null) 
				progress.onEntry("Sorting dictionary..", -1);
			dcWords.process(prl);
			
			// prop file
			String locale = affixFile.getName(); // ru_RU.aff
			// "ru_RU.aff" gives lang "ru" and country "RU"; for "en.aff" lastIndexOf is 2, so
			// substring(3, 2) throws and country stays "world".
			String lang = locale.substring(0, 2);
			String country = "world";
			try{country = locale.substring(3, locale.lastIndexOf("."));} catch(Exception ex){ex.printStackTrace();}
			HunspellDictionary dic = new HunspellDictionary(lang, country, affixFile.getAbsolutePath());
			dic.articleCount = wordCount;
			File pf = new File(dictDir, "hunspell.properties");
			FileOutputStream dos = null;
			try{
			dos = new FileOutputStream(pf);
			dic.toProperties().storeToXML(dos, "");
			dos.close();
			return dictDir;
			}
			catch (Exception e) { e.printStackTrace();
			} finally{ if(dos != null) try{dos.close();}catch(Exception ex){} }
		}
		catch (Exception e) {
			// Flushes the writers, closes the streams, then deletes the whole dictionary
			// directory, including files written before the failure.
			if(dcAffix != null) dcAffix.flush();
			if(dcSuffix != null) dcSuffix.flush();
			if(dcWords != null) dcWords.flush();
			if(fis != null) try{fis.close();}catch(Exception ex){}
			if(cis != null) try{cis.close();}catch(Exception ex){}
			
			FileUtils.deleteRecursively(new File(dictDir));
			errorMessage = e.toString();
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * For a header such as "PFX A Y 2", fields[2] "Y" sets cross product and fields[3] is the
	 * count of entry lines to read. Each entry holds the flag, the strip text ("0" means none),
	 * the affix with optional "/flags", and the condition. Lines with fewer than five fields are
	 * skipped but still count toward numLines.
	 */
	private void readAffixEntries(DictionaryWriter out, String line, LineNumberReader ni, String fmt, boolean createPlainFile) throws IOException {
		String fields[] = line.split("\\s+");
		boolean crossProduct = fields[2].equals("Y");
		int numLines = Integer.parseInt(fields[3]);
		for (int i = 0; i < numLines; i++) {
			line = ni.readLine();
			fields = line.split("\\s+");
			if (fields.length < 5) continue;
			AffixRule rule = new AffixRule();
			rule.flag = flagDecoder.parseFlags(fields[1])[0];
			rule.strip = fields[2].equals("0") ? "" : fields[2];
			String affixField = fields[3];
			int affixLength = affixField.lastIndexOf('/');
			if (affixLength != -1) {
				String flagField = affixField.substring(affixLength + 1);
				if (aliasCount > 0) {
					// With aliases the flag part is a 1-based number, so "/1" becomes the first AF
					// string.
					flagField = resolveFlagAlias(Integer.parseInt(flagField));
				}
				char continuationFlags[] = flagDecoder.parseFlags(flagField);
				// Sorting makes the stored flag order independent of the order in the file.
				Arrays.sort(continuationFlags);
				rule.continuationFlags = continuationFlags;
				rule.affix = affixField.substring(0, affixLength);
			} else {
				rule.affix = affixField;
			}
			rule.condition = fields[4];
			// Condition "[^y]" gives "[^y].*" for prefixes and ".*[^y]" for suffixes; the empty
			// Locale keeps formatting independent of the default locale.
			rule.regex = String.format(new Locale("", "", ""), fmt, rule.condition);
			rule.crossProduct = crossProduct;
			String line2 = rule.toLine();
			// Entries are keyed by affix text.
			out.writeText(rule.affix, line2 + "\n");
		}
	}

	// SET ISO8859-1
	private static String readCharset(InputStream is) throws IOException, ParseException {
		StringBuilder sb = new StringBuilder();
		int c;
		do {
			sb.setLength(0);
			while ((c = is.read()) >= 0 && c != '\n') {
				if (c != '\r') sb.append((char) c);
			}
			if (sb.length() == 0 || sb.charAt(0) == '#' || sb.toString().trim().length() == 0) {
				if (c < 0) throw new ParseException("Unexpected end of affix file.", 0);
				continue;
			}
			break;
		} while (true);
		// "SET UTF-8" yields "UTF-8".
		if ("SET ".equals(sb.substring(0, 4))) {
			String charSetName = sb.substring(4).trim();
			return charSetName;
		}
		throw new ParseException("The first non-comment line in the affix file must be a 'SET charset', was: '" + sb + "'", 0);
	}

	// main index
	private int indexWords(DictionaryWriter out, InputStream dictionaryInput, long contextLen, CharsetDecoder decoder, LoadCallback archiveCallback)
		throws IOException
	{
		if (archiveCallback != null) 
			archiveCallback.onEntry("Indexing dictionary..", -1);
		
		int wordCount = 0;
		int c = 0;
		CountingInputStream countingStream = new CountingInputStream(dictionaryInput);
		BufferedReader reader = new BufferedReader(new InputStreamReader(countingStream, decoder));
		// skip the header line
		reader.readLine();
		if (archiveCallback != null) 
			archiveCallback.onEntry(null, 0);
		
		String line;
		while ((line = reader.readLine()) != null) {
			// lastIndexOf splits at the final '/', so "cat/AB\tpo:noun" gives word "cat" and flags
			// "AB".
			int flagSep = line.lastIndexOf('/');
			Flags flags;
			String word;
			if (flagSep == -1) {
				flags = emptyFlags;
				word = line;
			} else {
				int end = line.indexOf('\t', flagSep);
				if (end == -1) end = line.length();
				String flagField = line.substring(flagSep + 1, end);
				if (aliasCount > 0) {
					flagField = resolveFlagAlias(Integer.parseInt(flagField));
				}
				flags = new Flags(flagDecoder.parseFlags(flagField));
				Arrays.sort(flags.flags);
				word = line.substring(0, flagSep);
				if (lowerCaseWords) word = word.toLowerCase(new Locale("", "", ""));
			}
			// Words without flags get an empty flag string before the newline.
			out.writeText(word, (flags.flags != null ? new String(flags.flags) : "") + "\n");
			wordCount++;
			if (archiveCallback != null) {
				if (c++ % 10 == 0) {
					archiveCallback.onEntry(null, (int) (countingStream.getCount() * 100l / Math.max(1l, contextLen)));
					if (archiveCallback.isCancelled())
						throw new RuntimeException("Aborted by User");
				}
			}
		}
		if (archiveCallback != null) 
			archiveCallback.onEntry(null, 100);
		return wordCount;
	}

	/**
	 * Aliases are numbered from 1, so index 0 or one past the table becomes an
	 * IllegalArgumentException naming the number.
	 */
	private String resolveFlagAlias(int index) {
		try{
		return flagAliases[index - 1];} catch (IndexOutOfBoundsException ex){
			throw new IllegalArgumentException("Bad flag alias number:" + index, ex);
		}
	}

}
