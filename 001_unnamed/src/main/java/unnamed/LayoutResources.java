/*
 * Groups layout resource identifiers as static int fields that other code reads by name.
 */
package unnamed;

public abstract class LayoutResources {
  /**
   * The fields are public and not final, so any caller can reassign them, and every later read
   * sees the new value.
   */
  public static int ambilwarna_dialog = 2131427356;
  public static int list_item = 2131427369;
  public static int loading = 2131427370;
  public static int notification = 2131427371;
  public static int settings = 2131427383;
  public static int spell_checker = 2131427384;
  public static int starting = 2131427385;
  public static int history_item = 2131427366;
  public static int overview_item = 2131427378;
  public static int suggest_item = 2131427386;
  public static int dict_props = 2131427359;
  public static int regex = 2131427379;
  public static int fuzzy = 2131427365;
  public static int full_text = 2131427364;
  public static int dict_list_item = 2131427358;
  public static int dictionary_wide_bottom = 2131427363;
  public static int dictionary_wide = 2131427362;
  public static int dictionary_bottom = 2131427361;
  public static int dictionary = 2131427360;
}
