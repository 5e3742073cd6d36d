/*
 * Runs one of two jobs for the dictionary manager screen, chosen by mode. Mode 0 shows a dialog
 * listing the activity's FreeDict dictionaries, keeping only those that match filter when it is
 * non-null. Any other mode treats filter as a URL, downloads it into the dictionary loader's
 * directory, and then posts a DictionaryTask2 for the saved file to the main thread.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;
import com.miroro.fora.libs.FreeDictDictionary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class DictManTask implements Runnable {

	public final int mode;
	public final DictManActivity activity;
	public final String filter;

	public DictManTask(DictManActivity activity, String filter, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.filter = filter;
	}

	@Override
	public final void run() {
		int mode = this.mode;
		DictManActivity activity = this.activity;
		String filter = this.filter;

		if (mode == 0) {
			// With no dictionary list nothing is shown, and any exception while building the
			// dialog is printed and also ends without a dialog.
			if(activity.dictionaryList != null) {
				try {
					int len1 = activity.dictionaryList.size();
					List list2 = new ArrayList(len1);
					List list3 = activity.dictionaryList;

					if(filter != null) {
						for(FreeDictDictionary entry : (List<FreeDictDictionary>) list3) {
							// collect the name, its words and any language names they denote
							HashSet hs = new HashSet();
							String name = entry.name.trim();
							String nameLc = name.toLowerCase();
							hs.add(nameLc);
							// Splitting on non-word characters adds each word of the name, so
							// "English-French" adds "english" and "french".
							String[] parts = nameLc.split("\\W");
							for (String part : parts) {
								hs.add(part);

								Locale l = LocaleUtil.parseLocale(part);
								// Parsed locales other than the Locale.ENGLISH constant add their
								// language code and their display name in the default locale, in
								// their own language and in English.
								if (l != null && l!= Locale.ENGLISH) {
									hs.add(l.getLanguage());
									hs.add(l.getDisplayLanguage().toLowerCase());
									hs.add(l.getDisplayLanguage(l).toLowerCase());
									hs.add(l.getDisplayLanguage(Locale.ENGLISH).toLowerCase());
								}
							}
							String filterLc = filter.trim().toLowerCase();
							// A match is a substring test, so filter "fren" keeps an entry whose
							// set holds "french"; break adds each entry at most once.
							for (String s : (HashSet<String>) hs) {
								if(s.contains(filterLc)) {
									list2.add(entry);
									break;
								}
							}
						}
					} else {
						list2.addAll(list3);
					}

					int len2 = list2.size();
					String[] list4 = new String[len2];
					for(int i = 0; i < len2; i++) {
						StringBuilder sb = new StringBuilder();
						FreeDictDictionary dictionary = (FreeDictDictionary) list2.get(i);
						String words = dictionary.headwords;

						try {
							// Headword counts that parse as an int are regrouped for the default
							// locale, so "12345" becomes "12,345" under US formatting; otherwise
							// the raw string stays.
							NumberFormat nf = NumberFormat.getInstance();
							words = nf.format(Integer.parseInt(dictionary.headwords));
						} catch (Exception e) {
						}
						sb.append("name: ");
						sb.append(dictionary.name);
						sb.append(", headwords: ");
						sb.append(words);
						sb.append("\n");
						sb.append("status: ");
						sb.append(dictionary.status);
						String str = sb.toString();
						list4[i] = str;
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					StringBuilder sb5 = new StringBuilder();
					sb5.append("FreeDict Dictionaries (");
					sb5.append(len2);
					sb5.append(")");
					if (filter != null) {
						sb5.append(" (filtered)");
					}
					builder.setTitle(sb5.toString());
					// The click listener receives list2, the list the rows were built from, so a
					// row index maps to the entry shown.
					builder.setItems(list4, new DialogClickListener(0, this, list2));
					builder.setPositiveButton("Show All", new DialogClickListener2(this, 0));
					builder.setNeutralButton("Filter", new DialogClickListener2(this, 1));
					builder.setNegativeButton(ForaApplication.CANCEL_TEXT, new CancelClickListener(0));
					Dialog dialog = builder.create();
					dialog.setOwnerActivity(activity);
					dialog.show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return;

		} // if (mode == 0)
		// mode != 0

		String dictDir = activity.app.dictionaryLoader.path;
		StringBuilder sb6 = new StringBuilder();
		sb6.append(System.currentTimeMillis());
		// The file name is the current time in milliseconds plus a suffix from findSuffix, which
		// tries archive suffixes before dictionary suffixes and falls back to ".zip" when both
		// return null.
		String suffix = DictManActivity.findSuffix(filter, DictManActivity.archiveSuffixes);

		if(suffix == null) {
			suffix = DictManActivity.findSuffix(filter, DictManActivity.dictionarySuffixes);
			if(suffix == null) {
				suffix = ".zip";
			}
		}
		sb6.append(suffix);
		File file = new File(dictDir, sb6.toString());
		ForaApplication app = activity.app;
		app.showProgress(activity, null, "Downloading");
		app.updateProgress(activity, "Downloading", -1);

		try {
			URL url = new URL(filter);
			InputStream stream = url.openConnection().getInputStream();

			org.apache.commons.io.FileUtils.copyInputStreamToFile(stream, file);

		} catch (IOException e) {
			// A failed download deletes any partial file and hides the progress before the toast,
			// so no half-written file stays in the dictionary directory.
			e.printStackTrace();
			file.delete();
			activity.app.hideProgress(activity);
			activity.app.showToast("Failed to fetch " + filter, true);
			return;
		}
		activity.app.hideProgress(activity);
		activity.app.postToMain(new DictionaryTask2(this, file, 20, false));
	}

}
