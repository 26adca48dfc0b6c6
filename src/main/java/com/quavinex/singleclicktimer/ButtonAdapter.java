package com.quavinex.singleclicktimer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

/**
 * Gives one Button per entry in timerLabels. Every button shares a single gradient end color,
 * picked once for each adapter.
 */
public class ButtonAdapter extends BaseAdapter {
	private Context mContext;
	private int colorEndIndex; // random color value(0-3)
	private static final String TAG = "ImageAdapter";

	private int resource_CoolButton = R.drawable.cool_button_background;
	private int colors_gradient_start = 0xff000000;	
	private int colors_gradient_end[] = {0xff5F9EA0,0xff6495ED,0xff0000FF,0xff00C5CD};	
	
	// labels shown on the timer buttons
	private String[] timerLabels = { "10 sec", "20 sec",
			"30 sec", "40 sec",
			"50 sec", "60 sec",
			"5 min", "10 min",
			"15 min", "20 min",
			"25 min", "30 min",
			"35 min", "40 min",
			"45 min", "50 min",
			"55 min", "60 min" };

	public ButtonAdapter(Context c) {
		mContext = c;
		// The result indexes colors_gradient_end, so the range must stay within that array's four
		// entries.
		colorEndIndex = TimerApplication.randInt(0, 3);
	}

	public int getCount() {
		return timerLabels.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a new Button for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		Button btn;
		if (convertView == null) { // if it's not recycled, initialize some
									// attributes
			btn = new Button(mContext);
			btn.setFocusable(false);
			// The button must not take focus or clicks, so that taps reach the GridView's
			// OnItemClickListener.
			btn.setClickable(false);
			btn.setPadding(8, 8, 8, 8);
		} else {
			btn = (Button) convertView;
		}

		btn.setTextSize(22);
		btn.setBackgroundResource(resource_CoolButton);
		// The click handler parses this text as "<number> <unit>", so labels must keep that form.
		btn.setText(timerLabels[position]);
		btn.setTextColor(Color.WHITE);

		// use the position as the button id
		btn.setId(position);

		int[] push_start_end_color = { colors_gradient_start,
				colors_gradient_end[colorEndIndex] };

		try {
			// get drawable of button and assign color_combination values
			GradientDrawable shape = (GradientDrawable) btn.getBackground();
			// Where setColors is missing, the NoSuchMethodError is caught and the button keeps the
			// drawable's own colors.
			shape.setColors(push_start_end_color);
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		}

		return btn;
	}
}
