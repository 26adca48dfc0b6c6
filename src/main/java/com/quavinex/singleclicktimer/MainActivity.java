/*
 * Sets up a two-page ViewPager whose adapter builds a CountDownFragment for page 0 and a StopWatch
 * for page 1. Before the normal Back handling runs, a Back press is flagged on CountDownFragment.
 */
package com.quavinex.singleclicktimer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/* Two pages: the countdown presets, then the stopwatch */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Any position other than 0 yields the stopwatch page, and getCount keeps
				// positions to 0 and 1.
				if (position == 0)
					return new CountDownFragment();
				return new StopWatch();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}

	@Override
	public void onBackPressed() {
		// CountDownFragment.onStop skips the background notification when leaving with Back
		CountDownFragment.isBackPressed = true;
		super.onBackPressed();
	}
}
