/*
 * Backs two kinds of Android list. Kind 0 lists dictionaries: extra holds a LocaleFileIndex, data
 * holds AppSettings, and activity must be a DictManActivity. Any other kind lists overview rows:
 * data and extra are parallel String arrays of words and dictionary names, and activity must be a
 * ForaDictionary. getCount, getItem and getItemId read the same fields as getView. getView ignores
 * convertView and builds a new view on every call.
 */
package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaDictionary;

public final class DictListAdapter extends BaseAdapter {
	
	public final int kind;
	
	public AppCompatActivity activity;
	
	public Object data;
	
	public Object extra;
	
	public DictListAdapter (int type) {
		kind = type;
	}
	
	@Override
	public final int getCount () {
		switch (kind) {
			case 0:
				// The count comes from keys, while getItem reads extraNames, so extraNames must be
				// at least as long as keys.
				return ((LocaleFileIndex) extra).keys.length;
			default:
				return ((String[]) data).length;
		}
	}
	
	@Override
	public final Object getItem (int position) {
		switch (kind) {
			case 0:
				return ((LocaleFileIndex) extra).extraNames [position];
			default:
				return ((String[]) data) [position];
		}
	}
	
	@Override
	public final long getItemId (int position) {
		switch (kind) {
			case 0:
				// The id is the dictionary's key, not its position, so the id follows the
				// dictionary rather than its row.
				return ((LocaleFileIndex) extra).keys [position];
			default:
				return position;
		}
	}
	
	@Override
	public final View getView (int index, View convertView, ViewGroup parent) {
		switch (kind) {
			case 0:
				{
					// The cast throws ClassCastException if a kind-0 adapter is given any other
					// activity.
					AppCompatActivity activity = (DictManActivity) this.activity;
					View view = LayoutInflater.from(activity)
							.inflate(LayoutResources.dict_list_item, parent, false);

					
					// Set text in text view.
					String dictName = (String) getItem(index);
					
					LocaleFileIndex dictName2 = (LocaleFileIndex) extra;
					// flags runs parallel to keys. A false entry marks a disabled dictionary, and
					// its label gets the suffix.
					if (!dictName2.flags [index]) {
						dictName = dictName + " [Disabled]";
					}

					// The inflated item layout's root is itself the TextView. It was inflated
					// without attaching to the parent, so it can be added to layout_horizontal
					// below.
					TextView textView = (TextView) view;
					textView.setText(dictName);
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					
					
					// Add coloured borders around the dictionary in the list.
					int headwordColour = ((AppSettings) data).getDictionaryColor(dictName2.keys [index]).toColor();

					int pixels_spaces = ForaDictionary.deviceIndex;
					int pixels_width_square = 5;

					LinearLayout layout_outer = new LinearLayout(activity);
					layout_outer.setOrientation(LinearLayout.VERTICAL);

					// Top coloured strip. 
					LinearLayout.LayoutParams lp_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
					// The top and bottom strips are 5 pixels tall.
					lp_top.height = pixels_width_square;
					
					View view_top = new View(activity);
					view_top.setBackgroundColor(headwordColour);
					
					layout_outer.addView(view_top, lp_top);
					
					// Middle row with the text between two coloured strips.
					LinearLayout layout_horizontal = new LinearLayout(activity);
					layout_horizontal.setOrientation(LinearLayout.HORIZONTAL);
					
					LinearLayout.LayoutParams lp_width = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
					// The left and right strips are 5 pixels wide and stretch to the row's height.
					lp_width.width = pixels_width_square;
					
					View view1 = new View(activity);
					view1.setBackgroundColor(headwordColour);
					View view2 = new View(activity);
					view2.setBackgroundColor(headwordColour);
					
					// Weight 1 makes the text take all the width left between the two side strips.
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

					layout_horizontal.addView(view1, lp_width);
					layout_horizontal.addView(textView, lp2);
					layout_horizontal.addView(view2, lp_width);
					
					layout_outer.addView(layout_horizontal);
					
					// Bottom coloured strip.
					View view_bottom = new View(activity);
					view_bottom.setBackgroundColor(headwordColour); 
					
					// The bottom strip reuses lp_top, so it gets the same 5-pixel height as the
					// top strip.
					layout_outer.addView(view_bottom, lp_top);

					// Outer padding scales with screen density. For example, 480 dpi gives 15 px
					// and 160 dpi gives 5 px.
					int pingies = activity.getResources().getDisplayMetrics().densityDpi / 32;
					layout_outer.setPadding(pingies, pingies, pingies, pingies);
										
					// Return view.
					return layout_outer;
				}
			default:
				{
					LayoutInflater inflater = LayoutInflater.from((ForaDictionary) activity);
					
					View view = inflater.inflate(LayoutResources.overview_item,
							parent, false);

					TextView word = (TextView) view
							.findViewById(ViewIds.overviewWord);
					// The word comes from data. The matching dictionary name in extra is optional:
					// null leaves the inflated default text.
					word.setText(((String[]) data) [index]);

					TextView def = (TextView) view
							.findViewById(ViewIds.overviewDict);

					String dict = ((String[]) extra) [index];
					if (dict != null) {
						def.setText(dict);
					}

					return view;
				}
		}
	}
}
