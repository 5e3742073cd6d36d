/*
 * Handles clicks on SettingsActivity rows, with kind picking the action: the background image,
 * button actions, menu layout, shortcuts, storage info, or one of three color pickers. Most
 * branches only gather data and open a dialog. The follow-up runs later in a listener that
 * receives this handler together with a numeric code (21 to 24, or 29) or a Holder index from 0 to
 * 2.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.SettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class SettingsItemClickListener implements View.OnClickListener {
	/**
	 * Values 0 to 6 pick a row action; any other value takes the default branch, the article fill
	 * color picker.
	 */
	public final int kind;
	public final SettingsActivity activity;

	public SettingsItemClickListener(SettingsActivity activity, int type) {
		this.kind = type;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final SettingsActivity activity = this.activity;
		switch (kind) {
			case 0: {
				// Task 21 runs at once when no background file exists; otherwise it goes to a
				// Change/Remove choice list with code 22.
				ForaTask dispatcher = new ForaTask(21, this);
				if (activity.app.getSettings().findBackgroundFile() != null) {
					String[] arrV = new String[]{"Change", "Remove"};
					ForaApplication.showChoiceList(activity, new ChoiceListener(this, arrV, dispatcher, 22, false), "Background Image", arrV);
				}
				else {
					dispatcher.run();
				}
				break;
			}
			case 1: {
				// btnNames and btnIds are parallel arrays of 24 entries: index i in each refers to
				// the same button and gesture, so both must be edited together.
				String[] btnNames = new String[]{
					"TTS", "TTS (long-click)", "TTS (double-click)",
					"Search", "Search (long-click)", "Search (double-click)",
					"Voice input", "Voice input (long-click)", "Voice input (double-click)",
					"Toolbar 1", "Toolbar 1 (long-click)", "Toolbar 1 (double-click)",
					"Toolbar 2", "Toolbar 2 (long-click)", "Toolbar 2 (double-click)",
					"Toolbar 3", "Toolbar 3 (long-click)", "Toolbar 3 (double-click)",
					"Toolbar 4", "Toolbar 4 (long-click)", "Toolbar 4 (double-click)",
					"Toolbar 5", "Toolbar 5 (long-click)", "Toolbar 5 (double-click)"
				};
				String[] btnIds = new String[]{
					"btnSpeak", "btnSpeakLong", "btnSpeakDouble",
					"btnSearch", "btnSearchLong", "btnSearchDouble",
					"btnSpeech", "btnSpeechLong", "btnSpeechDouble",
					"btnToolbar1", "btnToolbar1Long", "btnToolbar1Double",
					"btnToolbar2", "btnToolbar2Long", "btnToolbar2Double",
					"btnToolbar3", "btnToolbar3Long", "btnToolbar3Double",
					"btnToolbar4", "btnToolbar4Long", "btnToolbar4Double",
					"btnToolbar5", "btnToolbar5Long", "btnToolbar5Double"
				};

				ForaApplication.showChoiceList(activity, new ChoiceListener(this, btnNames, btnIds, 23, false), "Edit button actions", btnNames);
				break;
			}
			case 2: {
				SettingsActivity ac = this.activity;
				UiAction[] actions;
				AppSettings settings = ac.app.getSettings();
				try {
					// A stored menuLayout that fails to parse falls back to the default main menu
					// actions instead of ending the click with an exception.
					actions = UiAction.parseKeys(settings.getString("menuLayout", UiAction.MAIN_MENU_KEYS));
				} catch (Exception e) {
					actions = UiAction.MAIN_MENU_ACTIONS;
				}
				SettingsActivity.showSelectionDialog(ac, "Edit menu layout", 64, actions,
						UiAction.ALL_ACTIONS, new ForaDispatcher(29, this)
				);
				break;
			}
			case 3: {
				// These 12 labels pair by index with the 12 ids below, so both arrays must be kept
				// in step.
				String[] btnNames = new String[]{
					"Search Key", "DPad-Center Key", "Volume Up Key", "Volume Down Key",
					"Swipe Right", "Swipe Left",
					"Splash Row 1", "Splash Row 2",
					"Footer Row 1", "Footer Row 2", "Footer Row 3", "Footer Row 4"
				};
				String[] btnIds = new String[]{
					"keySearch", "keyDPadCenter", "keyVolumeUp", "keyVolumeDown",
					"gestureSwipeRight", "gestureSwipeLeft",
					"btnSplashRow1", "btnSplashRow2",
					"btnFooterRow1", "btnFooterRow2", "btnFooterRow3", "btnFooterRow4"
				};

				ForaApplication.showChoiceList(activity, new ChoiceListener(this, btnNames, btnIds, 24, false), "Edit shortcuts", btnNames);
				break;
			}
			case 4: {
				StringBuilder msg = new StringBuilder("Recommended directories to store dictionary data are:\n\n");
				// Entries can be null for storage that is not available; the check below skips
				// those, as well as directories that cannot be both read and written.
				File[] dirs = activity.getExternalFilesDirs(null);
				// Both lists grow in step, so index i refers to the same directory in each, and
				// the dialog relies on that pairing.
				ArrayList<String> fullPaths = new ArrayList<String>(dirs.length), displayPaths = new ArrayList<String>(dirs.length);
				for (File dir : dirs) {
					if (dir != null && dir.canRead() && dir.canWrite()) {
						String path = dir.getAbsolutePath();
						fullPaths.add(path);
						// Shorten to the first path components for display
						ArrayList<String> parts = new ArrayList<String>(Arrays.asList(path.split(File.separator)));
						// Only the first three split parts are passed on; e.g.
						// /storage/emulated/0/Android/... gives the empty leading part, storage
						// and emulated.
						String shortPath = FileUtils.getFile(new File(File.separator), parts.subList(0, Math.min(3, parts.size())).toArray(new String[0])).getAbsolutePath();
						// Any path that splits into more than two parts gets the trailing marker.
						if (parts.size() > 2) {
							shortPath = shortPath + File.separator + "...";
						}
						// Emulated storage is labelled Internal and removable storage Removable;
						// any other volume is shown by its full path.
						if (Environment.isExternalStorageEmulated(dir)) {
							displayPaths.add("Internal (" + shortPath + ")");
						}
						else if (Environment.isExternalStorageRemovable(dir)) {
							displayPaths.add("Removable (" + shortPath + ")");
						}
						else {
							displayPaths.add(path);
						}
					}
				}
				String[] fullPathsArr = fullPaths.toArray(new String[0]);
				String[] displayPathsArr = displayPaths.toArray(new String[0]);

				if (displayPathsArr.length != 0) {
					for (int i = 0; i < displayPathsArr.length; i++) {
						// Entries are numbered from 1, and each full path is shown with .fora
						// appended.
						msg.append(i + 1).append(". ").append(displayPathsArr[i]).append("\n(Full Path: ").append(new File(fullPathsArr[i], ".fora").getAbsolutePath()).append(")\n\n");
					}
				}
				else {
					msg.append("None.\n\n");
				}
				// API level 29 is Android 10, the version this note refers to.
				if (Build.VERSION.SDK_INT >= 29) {
					msg.append("Android 10+ require using one of those recommended directories. You may need to relocate previous configuration (if any) using a file manager.\n\n");
				}
				msg.append("Notes:\n\n1." + " Those recommended directories are deleted automatically when you uninstall the app (intentionally or unintentionally). You should make backups to avoid losing your dictionaries.\n\n2." + " After switching, profiles may need to be recreated using the 'Add to Profile' menu.");
				// The listener gets the display and full path arrays in the same order, with code
				// 21.
				ForaApplication.showMessage(activity, new ChoiceListener(this, displayPathsArr, fullPathsArr, 21, false), "Storage Info", msg.toString());
				break;
			}
			case 5: {
				// The three pickers differ only in Holder index (0 background, 1 foreground, 2
				// article fill) and in their start color; the last two build it from a stored
				// comma-separated string, with the default given here.
				activity.app.showColorPicker(activity, new Holder(0, this), activity.app.getSettings().getPageBackground());
				break;
			}
			case 6: {
				activity.app.showColorPicker(activity, new Holder(1, this), new ColorValue(activity.app.getSettings().getString("pageStyleForeground", "204,204,204")));
				break;
			}
			default: {
				activity.app.showColorPicker(activity, new Holder(2, this), new ColorValue(activity.app.getSettings().getString("articleFillColor", "240,240,240")));
				break;
			}
		}
	}
}
