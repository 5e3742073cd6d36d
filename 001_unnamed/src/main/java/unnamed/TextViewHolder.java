/*
 * Recycler view holder for a LinearLayout row; the constructor leaves both text views null, so
 * they must be assigned before binding.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder
extends RecyclerView.ViewHolder
{
	public TextView titleView;

	public TextView subtitleView;

	public TextViewHolder(LinearLayout itemView)
	{
		super(itemView);
	}
}
