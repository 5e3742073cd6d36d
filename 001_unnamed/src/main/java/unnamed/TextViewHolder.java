package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The two text views are not set by the constructor; callers assign them.
 */
public final class TextViewHolder
extends androidx.recyclerview.widget.l
{
	public TextView titleView;

	public TextView subtitleView;

	public TextViewHolder(LinearLayout itemView)
	{
		super(itemView);
	}
}
