/*
 * Turns an array of ObjectItem into list rows. Each row is a plain white-on-orange TextView
 * showing the row's position and the item name. getView reads straight from the stored array by
 * position, reusing a passed-in row view when there is one.
 */
package com.quavinex.singleclicktimer.stopwatch;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavinex.singleclicktimer.R;

public class ArrayAdapterItem extends ArrayAdapter<ObjectItem>
{
	Context mContext;
	int layoutResourceId;
	ObjectItem data[] = null;
	private int resource_CoolButton = R.drawable.cool_button_background;

	public ArrayAdapterItem(Context mContext, int layoutResourceId, ObjectItem[] data)
	{
		super(mContext, layoutResourceId, data);
		this.layoutResourceId =  layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		TextView textViewItem;
		if (convertView == null)
		{
			textViewItem = new TextView(mContext);
			textViewItem.setFocusable(false);
			textViewItem.setClickable(false);
			textViewItem.setPadding(8, 8, 8, 8);
		}
		else
		{
			// Recycled rows are cast straight to TextView, which holds because this adapter only
			// returns TextViews.
			textViewItem = (TextView) convertView;
		}

		ObjectItem objectItem = data[pos];

		// The number shown starts at one: pos 0 with name "Lap" reads "1:   Lap".
		textViewItem.setText(new StringBuilder().append(pos + 1).append(":   ").append(objectItem.itemName));
		// The tag carries the item's id, while setId below stores the row position.
		textViewItem.setTag(objectItem.itemId);
		textViewItem.setTextSize(20);
		textViewItem.setId(pos);

		textViewItem.setTextColor(Color.WHITE);
		textViewItem.setBackgroundColor(Color.rgb(255, 132, 0));
		
		return textViewItem;
	}
}
