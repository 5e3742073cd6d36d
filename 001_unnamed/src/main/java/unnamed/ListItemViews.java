/*
 * Holds the child views of a list row, found by the standard ids text1, text2, icon1 and icon2 and
 * AppCompat's edit_query. Any id missing from the row leaves its field null, since findViewById
 * returns null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemViews {
   public final TextView title;
   public final TextView subtitle;
   public final ImageView icon1;
   public final ImageView icon2;
   public final ImageView editQuery;

   public ListItemViews(View view) {
      this.title = (TextView)view.findViewById(android.R.id.text1);
      this.subtitle = (TextView)view.findViewById(android.R.id.text2);
      this.icon1 = (ImageView)view.findViewById(android.R.id.icon1);
      this.icon2 = (ImageView)view.findViewById(android.R.id.icon2);
      this.editQuery = (ImageView)view.findViewById(androidx.appcompat.R.id.edit_query);
   }
}
