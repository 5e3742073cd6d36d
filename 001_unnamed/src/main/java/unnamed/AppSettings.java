/*
 * Holds the app's settings as string properties loaded from a file. Typed getters parse the stored
 * text and fall back to defaults, and setters write into the same in-memory Properties. Every
 * read, write and removal of a property happens under lock, so getters and setters can be called
 * from several threads. The constructor builds the combined script text and reads the base
 * stylesheet once. Later, getDictionaryStyles adds per-dictionary color rules to that stylesheet,
 * and buildPageStyle turns a background image from the data directory and the page color settings
 * into inline CSS.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Pattern;

public final class AppSettings {
   public static final String[] SCRIPT_NAMES = new String[]{"base64.js", "scripts-base.js"};
   /**
    * Matches a whole file name that has at least one character before an image extension, in any
    * letter case, e.g. "Cover.PNG".
    */
   public static final Pattern IMAGE_PATTERN = Pattern.compile("(.+?)\\.(png|jpg|jpeg|gif)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
   /**
    * Matches only names like "background.jpg" or "BACKGROUND.GIF"; findBackgroundFile uses
    * matches(), so the whole name must fit.
    */
   public static final Pattern BACKGROUND_PATTERN = Pattern.compile("background\\.(png|jpg|jpeg|gif)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
   /**
    * The index of each key here selects its default key string in ACTION_DEFAULTS and its fallback
    * actions in DEFAULT_ACTIONS, so all three arrays must keep the same order and length.
    */
   public static final String[] TOOLBAR_KEYS = new String[]{"btnSpeak", "btnSpeakLong", "btnSpeakDouble", "btnSearch", "btnSearchLong", "btnSearchDouble", "btnSpeech", "btnSpeechLong", "btnSpeechDouble", "keySearch", "keyDPadCenter", "keyVolumeUp", "keyVolumeDown", "gestureSwipeRight", "gestureSwipeLeft", "btnSplashRow1", "btnSplashRow2", "btnFooterRow1", "btnFooterRow2", "btnFooterRow3", "btnFooterRow4", "btnToolbar1", "btnToolbar1Long", "btnToolbar1Double", "btnToolbar2", "btnToolbar2Long", "btnToolbar2Double", "btnToolbar3", "btnToolbar3Long", "btnToolbar3Double", "btnToolbar4", "btnToolbar4Long", "btnToolbar4Double", "btnToolbar5", "btnToolbar5Long", "btnToolbar5Double"};
   /**
    * Used only when the stored or default key string for the same index cannot be parsed.
    */
   public static final UiAction[][] DEFAULT_ACTIONS = new UiAction[][]{UiAction.SPEAK_ACTIONS, UiAction.SPEAK_LANGUAGE_ACTIONS, UiAction.NEXT_RESULT_ACTIONS, UiAction.SEARCH_ACTIONS, UiAction.SUGGEST_ACTIONS, UiAction.FTS_ACTIONS, UiAction.VOICE_ACTIONS, UiAction.SEARCH_MENU_ACTIONS, UiAction.SUGGEST_MODE_ACTIONS, UiAction.RESULTS_ACTIONS, UiAction.RESULTS_VIEW_ACTIONS, UiAction.PREVIOUS_RESULT_ACTIONS, UiAction.NEXT_RESULT_ALT_ACTIONS, UiAction.PREVIOUS_ACTIONS, UiAction.NEXT_ACTIONS, UiAction.EMPTY_ACTIONS_A, UiAction.EMPTY_ACTIONS_B, UiAction.NAVIGATION_ACTIONS, UiAction.EMPTY_ACTIONS_C, UiAction.EMPTY_ACTIONS_D, UiAction.EMPTY_ACTIONS_E, UiAction.RESULTS_ACTIONS_C, UiAction.FUZZY_ACTIONS, UiAction.SPEAK_ACTIONS_ALT, UiAction.PREVIOUS_ACTIONS_ALT, UiAction.HISTORY_ACTIONS, UiAction.FOLD_ACTIONS, UiAction.HOME_ACTIONS, UiAction.ADD_TO_LIST_ACTIONS, UiAction.CLEAR_HISTORY_ACTIONS, UiAction.NEXT_RESULT_ALT_2_ACTIONS, UiAction.OVERVIEW_ACTIONS, UiAction.NEXT_OCCURRENCE_ACTIONS, UiAction.MENU_ACTIONS, UiAction.PROFILE_ACTIONS, UiAction.DICTIONARY_ACTIONS};
   /**
    * Default key strings passed to getString and then parsed by UiAction.parseKeys when a setting
    * has no stored value.
    */
   public static final String[] ACTION_DEFAULTS = new String[]{UiAction.SPEAK_KEYS, UiAction.SPEAK_LANGUAGE_KEYS, UiAction.NEXT_RESULT_KEYS, UiAction.SEARCH_KEYS, UiAction.SUGGEST_KEYS, UiAction.FTS_KEYS, UiAction.VOICE_KEYS, UiAction.SEARCH_MENU_KEYS, UiAction.SUGGEST_MODE_KEYS, UiAction.RESULTS_KEYS, UiAction.RESULTS_VIEW_KEYS, UiAction.PREVIOUS_RESULT_KEYS, UiAction.NEXT_RESULT_ALT_KEYS, UiAction.PREVIOUS_KEYS, UiAction.NEXT_KEYS, UiAction.EMPTY_KEYS_A, UiAction.EMPTY_KEYS_B, UiAction.NAVIGATION_KEYS, UiAction.EMPTY_KEYS_C, UiAction.EMPTY_KEYS_D, UiAction.EMPTY_KEYS_E, UiAction.RESULTS_KEYS_C, UiAction.FUZZY_KEYS, UiAction.SPEAK_KEYS_ALT, UiAction.PREVIOUS_KEYS_ALT, UiAction.HISTORY_KEYS, UiAction.FOLD_KEYS, UiAction.HOME_KEYS, UiAction.ADD_TO_LIST_KEYS, UiAction.CLEAR_HISTORY_KEYS, UiAction.NEXT_RESULT_ALT_2_KEYS, UiAction.OVERVIEW_KEYS, UiAction.NEXT_OCCURRENCE_KEYS, UiAction.MENU_KEYS, UiAction.PROFILE_KEYS, UiAction.DICTIONARY_KEYS};
   public final File file;
   public final ForaApplication app;
   public final Properties properties;
   /**
    * Guards every access to properties in this class.
    */
   public final Object lock = new Object();
   public final Random random;
   /**
    * The two base scripts, each followed by a newline, then scripts.js.
    */
   public final String scripts;
   public final String styles;

   public AppSettings(ForaApplication app, File file) {
      this.app = app;
      this.file = file;
      Properties loaded = app.loadProperties(file, "PREF_KEY_Settings");
      // A null result from loadProperties starts the settings empty, so every getter returns its
      // default.
      if(loaded == null) {
         loaded = new Properties();
      }
      this.properties = loaded;

      long currentTime = System.currentTimeMillis();
      long freeMemory = Runtime.getRuntime().freeMemory();
      this.random = new Random(currentTime + freeMemory);
      // Overwritten on every construction, so any stored "allActions" value is replaced by
      // UiAction.ALL_KEYS.
      this.setString("allActions", UiAction.ALL_KEYS);
      StringBuilder builder = new StringBuilder();

      // The bound 2 matches the length of SCRIPT_NAMES. The newline keeps one script's last line
      // from joining the next script's first line. A missing asset contributes an empty string.
      for(int index = 0; index < 2; ++index) {
         builder.append(this.readAsset(SCRIPT_NAMES[index]));
         builder.append("\n");
      }

      builder.append(this.readAsset("scripts.js"));
      this.scripts = builder.toString();
      this.styles = this.readAsset("styles.css");
   }

   public static String toYesNo(boolean value) {
      return value?"yes":"no";
   }

   /**
    * A stored articleStyle always wins. Without one, the default is 3 when fillArticleBackgrounds
    * is "yes" and 1 otherwise. A non-numeric stored value gives -1 through getInt.
    */
   public final int getArticleStyle() {
      String defaultStyle;
      if(this.getString("fillArticleBackgrounds", "no").equals("yes")) {
         defaultStyle = String.valueOf(3);
      } else {
         defaultStyle = String.valueOf(1);
      }

      return this.getInt("articleStyle", defaultStyle);
   }

   /**
    * Reads the whole asset and decodes it as UTF-8. Any failure is logged and yields an empty
    * string, so callers never get null or an exception. try-with-resources closes the stream on
    * both paths.
    */
   public final String readAsset(String name) {
      try (InputStream input = this.app.getAssets().open(name)) {
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         FileUtils.copy(input, output);
         return output.toString("UTF-8");
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * Returns the first regular file in the data directory whose name fits BACKGROUND_PATTERN, or
    * null when none matches or the directory cannot be listed. listFiles gives no fixed order, so
    * with both background.png and background.jpg present either may be chosen.
    */
   public final File findBackgroundFile() {
      File[] files = this.app.getDataDir().listFiles();
      if(files != null) {
         for(int index = 0; index < files.length; ++index) {
            File file = files[index];
            if(file.isFile() && BACKGROUND_PATTERN.matcher(file.getName()).matches()) {
               return file;
            }
         }
      }

      return null;
   }

   public final String buildPageStyle() {
      File backgroundFile = this.findBackgroundFile();
      String style;
      if(backgroundFile != null) {
         style = "background-image:url('file://" + backgroundFile.getAbsolutePath() + "');";
      } else {
         style = "";
      }

      if(this.getInt("pageStyle", String.valueOf(0)) == 1) {
         // Foreground defaults to 204,204,204 and background to 0,0,0, each rendered through
         // ColorValue.toCssColor.
         style = MathUtils.newBuilder(style, "color:").append((new ColorValue(this.getString("pageStyleForeground", "204,204,204"))).toCssColor()).append("; background-color:").append(this.getPageBackground().toCssColor()).append(";").toString();
      }

      return style;
   }

   /**
    * Does a linear search of TOOLBAR_KEYS. A key not listed there gets ALL_ACTIONS. A stored
    * string that fails to parse falls back to the built-in actions for that index.
    */
   public final UiAction[] getActionsFor(String key) {
      for(int i = 0; i < TOOLBAR_KEYS.length; i++) {
         if(TOOLBAR_KEYS[i].equals(key)) {
            try {
               return UiAction.parseKeys(this.getString(key, ACTION_DEFAULTS[i]));
            } catch(Exception e) {
               return DEFAULT_ACTIONS[i];
            }
         }
      }

      return UiAction.ALL_ACTIONS;
   }

   public final ColorValue getDictionaryColor(long id) {
      // Each dictionary has its own key, e.g. id 7 reads "DC7".
      return new ColorValue(this.getString("DC" + id, "204,204,204"));
   }

   public final int getHistoryItemCount() {
      // Defaults to 32; a non-numeric stored value gives -1.
      return this.getInt("historyItemCount", String.valueOf(32));
   }

   public final ColorValue getPageBackground() {
      return new ColorValue(this.getString("pageStyleBackground", "0,0,0"));
   }

   public final boolean isPersistentHistory() {
      return this.getString("persistentHistory", "no").equals("yes");
   }

   /**
    * Returns null when no language is stored for this id. Otherwise the tag joins language and
    * country, e.g. "de" and "AT" give "de-AT". The country may be an empty string.
    */
   public final Locale getTtsLocale(long id) {
      String language = this.getString("TTSL" + id, "");
      String country = this.getString("TTSC" + id, "");
      Locale forLanguageTag;
      if(language.length() != 0) {
         forLanguageTag = Locale.forLanguageTag(language + "-" + country);
      } else {
         forLanguageTag = null;
      }
      return forLanguageTag;
   }

   public final String getString(String key, String defaultValue) {
      synchronized(this.lock) {
         return this.properties.getProperty(key, defaultValue);
      }
   }

   /**
    * Both a stored value and the default go through parseInt. Any failure returns -1, which cannot
    * be told apart from a stored "-1".
    */
   public final int getInt(String key, String defaultValue) {
      try {
         return Integer.parseInt(getString(key, defaultValue));
      } catch (Exception e) {
         return -1;
      }
   }

   public final Locale getSpeakLocale() {
      // With nothing stored, the tag is "en-us".
      return Locale.forLanguageTag(this.getString("speakLanguage", "en") + "-" + this.getString("speakCountry", "us"));
   }

   /**
    * With no active dictionary, returns the base styles alone. With one, a newline is appended to
    * the base styles. Color rules follow only when checkPremium(false) returns true.
    */
   public final String getDictionaryStyles() {
      String styles = this.styles;
      ForaDictionary dictionary = this.app.getActiveDictionary();
      if(dictionary != null) {
         String prefix = MathUtils.newBuilder(styles, "\n").toString();
         styles = "";
         if(dictionary.app.checkPremium(false)) {
            FragmentHost[] colorCustomizations = dictionary.colorCustomizations;
            StringBuilder sb = new StringBuilder();
            for (FragmentHost customization : colorCustomizations) {
               // For each customization, addedFragments holds the value and host holds the
               // template. An empty value skips that customization entirely.
               if (((String) customization.addedFragments).length() != 0) {
                  // Every "#VALUE#" in the template is replaced by the value, and each resulting
                  // rule ends with a newline.
                  sb.append(((String) customization.host).replaceAll
                     ("#VALUE#", (String) customization.addedFragments));
                  sb.append("\n");
               }
            }

            // When no customization contributed a rule, the result ends up as an empty string, so
            // only the base styles and newline remain.
            if (sb.length() != 0) {
               styles = sb.toString();
            } else {
               styles = null;
            }

            if (styles == null) {
               styles = "";
            }
         }

         styles = prefix + styles;
      }

      return styles;
   }

   public final boolean isWideLayout(AppCompatActivity activity) {
      // screenLayout & 15 keeps the screen size bits. Values of 3 (large) or 4 (xlarge) make the
      // default "yes". A stored "wideLayout" value overrides this.
      return this.getString("wideLayout", toYesNo((
         activity.getResources().getConfiguration().screenLayout & 15) >= 3)).equals("yes");
   }

   public final void setDictionaryColor(long id, ColorValue color) {
      this.setString("DC" + id, color.toString());
   }

   /**
    * A null locale removes both keys, so getTtsLocale returns null for this id afterward.
    */
   public final void setTtsLocale(long id, Locale locale) {
      if(locale != null) {
         this.setString("TTSL" + id, locale.getLanguage());
         this.setString("TTSC" + id, locale.getCountry());
      } else {
         synchronized(this.lock) {
            this.properties.remove("TTSL" + id);
         }

         synchronized(this.lock) {
            this.properties.remove("TTSC" + id);
         }
      }
   }

   /**
    * Properties.setProperty throws on a null key or value.
    */
   public final void setString(String key, String value) {

      synchronized (this.lock) {
         this.properties.setProperty(key, value);
      }
   }
}
