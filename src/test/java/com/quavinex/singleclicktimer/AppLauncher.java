/*
 * Launches MainActivity under Robolectric with native graphics and prints the countdown time with
 * its two button labels, every preset label, and the stopwatch time with its button labels and
 * lap-row count. It then draws the window into a bitmap and writes it out as a PNG. Nothing is
 * asserted, so the output is only for reading.
 */
package com.quavinex.singleclicktimer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/* Starts the app and prints what both pages show, with a screenshot in target/app.png: mvn -B test -Dtest=AppLauncher */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		// setup() takes the activity through create, start and resume, so the pager has attached
		// its pages and findViewById can reach views inside them.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView gridview = (GridView) activity.findViewById(R.id.gridview);
		StringBuilder presets = new StringBuilder();
		// getView with a null convertView builds each preset button fresh from the adapter,
		// whichever children the grid has laid out.
		for (int i = 0; i < gridview.getAdapter().getCount(); i++)
			presets.append(" [").append(((Button) gridview.getAdapter().getView(i, null, gridview)).getText()).append(']');
		System.out.println("Countdown: " + ((TextView) activity.findViewById(R.id.frame_time_format)).getText()
				+ "  [" + ((Button) activity.findViewById(R.id.pause_btn)).getText()
				+ "] [" + ((Button) activity.findViewById(R.id.reset_btn)).getText() + "]");
		System.out.println("Presets:" + presets);
		ListView laps = (ListView) activity.findViewById(R.id.sw_listview);
		System.out.println("Stopwatch: " + ((TextView) activity.findViewById(R.id.sw_frame_time_format)).getText()
				+ "  [" + ((Button) activity.findViewById(R.id.sw_run_btn)).getText()
				+ "] [" + ((Button) activity.findViewById(R.id.sw_reset_btn)).getText()
				+ "]  laps: " + laps.getAdapter().getCount());

		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full colour and
		// alpha for the PNG.
		Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screenshot));
		// The path is relative to the working directory, so target/ must already exist there. PNG
		// is lossless, so the quality value of 100 has no effect.
		FileOutputStream out = new FileOutputStream("target/app.png");
		screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
