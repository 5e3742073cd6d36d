/*
 * Static file helpers for trimming path names, spotting same-named sibling files, recursive
 * deletion, loading and storing XML-format Properties, reading UTF-8 text, copying bytes and
 * listing charset names. The Properties methods retry three times, 250 ms apart, and report the
 * outcome as null or false. Most other I/O helpers print failures instead of throwing.
 */
package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;
import java.util.Vector;

public final class FileUtils {

	private static final String[] fileNames = {
		"dict.index",
		"dict.data.dz",
		"ext.index",
		"ext.data.dz",
		"text.index",
		"text.data.dz",
		"fdblite.properties"
	};


	/**
	 * Cuts at the last dot anywhere in the string, so "archive.tar.gz" gives "archive.tar"; a
	 * string with no dot comes back unchanged.
	 */
	public static String stripExtension(String filePath) {
		int dotIndex = filePath.lastIndexOf(".");
		if (dotIndex != -1) {
			return filePath.substring(0, dotIndex);
		} else {
			return filePath;
		}
	}


	/**
	 * Joins only the immediate directory name to the file name, e.g. "/data/docs/a.txt" gives
	 * "docs" + separator + "a.txt"; with no parent it is just the name.
	 */
	public static String getParentAndName(File file, boolean returnFullPathName) {
		File parentFile = file.getParentFile();

		return (parentFile == null)
			? file.getName()
			: (parentFile.getName() + File.separator + file.getName());
		}


	/**
	 * Swaps the file's extension for each suffix and looks for a regular file in the same
	 * directory, so "book.txt" with {".idx"} checks "book.idx". After a match, || skips the
	 * remaining isFile calls; an empty suffix array gives false.
	 */
	public static boolean hasSiblingWithSuffixes
		(File fileObject, String[] suffixes) {
		boolean flag = false;

		File parentFile = fileObject.getParentFile();
		String baseName = stripExtension(fileObject.getName());

		for (String currentSuffix : suffixes)
			flag = flag || new File(parentFile, baseName + currentSuffix).isFile();

		return flag;
		}


	/**
	 * Children go first because a non-empty directory can't be deleted; an entry that won't delete
	 * now is scheduled with deleteOnExit instead.
	 */
	public static void deleteRecursively(File file) {
		if (!file.exists())
			return;

		if (file.isFile()) {
			if (!file.delete())
				file.deleteOnExit();
			return;
			}

		for (File childFile : file.listFiles())
			FileUtils.deleteRecursively(childFile);

		if (!file.delete())
			file.deleteOnExit();
		}


	/**
	 * Returns null once all three attempts fail; the catch clears prop, so a partly loaded object
	 * from a failed try is never returned.
	 */
	public static Properties readProperties(File file) {
		Properties prop = null;

		for (int i = 0; i < 3; i++) {
			BufferedInputStream in = null;

			try {
				prop = new Properties();
				in = new BufferedInputStream(new FileInputStream(file), 16384);
				prop.loadFromXML(in);
				in.close();
				break;
				}

			catch (Exception e) {
				System.err.println(e.toString());
				prop = null;

				if (i == 2) {
					System.err.println("3 trials to read Properties failed. ("
						+ file.getAbsolutePath() + ")");
					}
				 else {
					try {
						Thread.sleep(250);
						}
					catch (Exception f) {
						}
					}
				}

			finally {
				try {
					if (in != null)
						in.close();
					}
				catch (Exception f) {
					}
				}
			}

		return prop;
		}


	/**
	 * Replaces any existing file and first creates missing parent directories; returns true only
	 * when store, flush and close all succeeded within three attempts.
	 */
	public static boolean writeProperties(Properties prop, File file, String comment) {
		boolean flag = false;
		File dirFile = file.getParentFile();

		for (int i = 0; i < 3; i++) {
			BufferedOutputStream out = null;

			try {
				if (!dirFile.isDirectory() && !dirFile.mkdirs()) {
					throw new RuntimeException(
						"Can't create dir: " + dirFile.getAbsolutePath());
					}

				out = new BufferedOutputStream(new FileOutputStream(file, false), 16384);

				prop.storeToXML(out, comment);
				out.flush();
				out.close();
				flag = true;
				break;
				}

			catch (Exception e) {
				System.err.println(e.toString());
				flag = false;

				if (i == 2) {
					System.err.println("3 trials to write Properties failed. ("
					+ file.getAbsolutePath() + ")");
					}
				 else {
					try {
						Thread.sleep(250);
						}
					catch (Exception f) {
						}
					}
				}

			finally {
				try {
					if (out != null)
						out.close();
					}
				catch (Exception f) {
					}
				}
			}

		return flag;
		}


	/**
	 * True when the directory exists or mkdirs created it; a regular file at that path makes
	 * mkdirs fail, giving false.
	 */
	public static boolean ensureDirectory(File dirFile) {
		boolean isDir = dirFile.exists() && dirFile.isDirectory();

		if (!isDir) {
			isDir = dirFile.mkdirs();
			}

		return isDir;
		}


	public static String readText(File textFile) {
		return readTextWithCharset(textFile, "UTF-8");
		}


	/**
	 * The buffer is sized to the file's byte length, which is enough for the UTF-8 that readText
	 * passes, since decoding never yields more chars than bytes. Any exception is printed and
	 * gives null.
	 */
	private static String readTextWithCharset(File textFile, String charset) {
		InputStreamReader in = null;

		try {
			char[] buffer = new char[(int)textFile.length()];
			in = new InputStreamReader(new FileInputStream(textFile), charset);
			int length = in.read(buffer, 0, buffer.length);
			String text = new String(buffer, 0, length);
			return text;
			}

		catch (Exception e) {
			e.printStackTrace();
			return null;
			}

		finally {
			try {
				if (in != null) {
					in.close();
					}
				}
			catch (Exception e) {
				e.printStackTrace();
				}
			}
		}


	/**
	 * Copies in 16 KiB chunks and overwrites target; an IOException is printed, not thrown.
	 */
	public static void copyFile(File source, File target) {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try {
			in = new BufferedInputStream(new FileInputStream(source));
			out = new BufferedOutputStream(new FileOutputStream(target, false));

			byte[] buffer = new byte[16384];
			int b;
			while ((b = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, b);
				}

			out.flush();
			}

		catch (IOException e) {
			e.printStackTrace();
			}

		finally {
			try {
				if (out != null) {
					out.close();
					}
				}
			catch (Exception e) {
				e.printStackTrace();
				}

			try {
				if (in != null) {
					in.close();
					}
				}
			catch (Exception e) {
				e.printStackTrace();
				}
			}
		}


	/**
	 * firstName goes to index 0, followed by every other name in the sorted availableCharsets map.
	 * Removal is an exact, case-sensitive match, so "utf-8" leaves "UTF-8" in place; a name absent
	 * from the map is still placed first.
	 */
	public static String[] charsetNamesStartingWith(String firstName) {
		Vector allNamesVector = new Vector(Charset.availableCharsets().keySet());
		allNamesVector.remove(firstName);

		String[] charsetNames = new String[allNamesVector.size() + 1];
		System.arraycopy(
			allNamesVector.toArray(new String[allNamesVector.size()]), 0, charsetNames, 1, allNamesVector.size()
			);
		charsetNames[0] = firstName;

		return charsetNames;
		}
	}
