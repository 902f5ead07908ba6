/*
 * Hosts a one-page ViewPager holding the in-take order list fragment, with a tab button that shows
 * the fragment's reported count and jumps to that page. A page index stored on the MyApplication
 * object picks the starting page on create and on each resume, and is then reset to -1 so it
 * applies once. The Back key is consumed, so it can't be used to leave the activity.
 */
package com.sytador.util.qdrive.quick;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class TakeListActivity extends FragmentActivity implements View.OnClickListener, PageInTakeActivity.OnCountListener {

	/**
	 * getCount returns this, so the pager only ever asks getItem for position 0.
	 */
	private int NUM_PAGES = 1;

	public static final int FRAGMENT_PAGE1 = 0;

	ViewPager mViewPager;

    Button page1Btn;


    private class pagerAdapter extends FragmentStatePagerAdapter {
		public pagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than FRAGMENT_PAGE1 gets null; with one page, only position 0
			// arrives.
			Fragment fragment = null;
			switch (position) {
			case FRAGMENT_PAGE1:
				fragment = new PageInTakeActivity();
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return NUM_PAGES;
		}
	}

	@Override
	public void onCountRefresh(int cnt) {
		// Count callback from the page fragment; for example a cnt of 5 gives "In Take Order List
		// (5)".
		Button page1Btn = (Button)findViewById(R.id.TakePage1Btn);
		page1Btn.setText(new StringBuilder("In Take Order List (").append(String.valueOf(cnt)).append(")").toString());
	}

	@Override
	protected void onPostResume() {
		MyApplication myApp	= (MyApplication) getApplicationContext();
		int tabPageIdx		= myApp.getTabPageIdx();

		// A value above -1 is a pending page request, and resetting it to -1 first makes it take
		// effect once.
		if(tabPageIdx > -1){
			myApp.setTabPageIdx(-1);

			mViewPager.setCurrentItem(tabPageIdx);
		}


		super.onPostResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_main);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED );

        mViewPager = (ViewPager)findViewById(R.id.take_pager);
		mViewPager.setAdapter(new pagerAdapter(getSupportFragmentManager()));

		MyApplication myApp	= (MyApplication) getApplicationContext();
		int tabPageIdx		= myApp.getTabPageIdx();

		// The stored index is used even when it is -1; ViewPager clamps out-of-range values, so
		// the pager lands on page 0.
		mViewPager.setCurrentItem(tabPageIdx);
		myApp.setTabPageIdx(-1);

        page1Btn = (Button)findViewById(R.id.TakePage1Btn);

        page1Btn.setOnClickListener(this);

        
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        	
			public void onPageSelected(int position) {
				// Clears the highlight, then selects the button that matches the new page.
				page1Btn.setSelected(false);
				
				switch (position) {
				case FRAGMENT_PAGE1:
					page1Btn.setSelected(true);
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
        

		// The page listener is attached after setCurrentItem, so the initial highlight has to be
		// set here by hand.
		if (tabPageIdx == FRAGMENT_PAGE1) {
			page1Btn.setSelected(true);
		} 
	}
	
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		switch (keyCode) { 
		// Returning true consumes Back, so the activity is not finished by it.
		case KeyEvent.KEYCODE_BACK:
			return true;
		} 
		return super.onKeyDown(keyCode, event); 
	} 

	
	@Override
	public void onClick(View v) {
		
		switch(v.getId())
        {
            case R.id.TakePage1Btn:
                mViewPager.setCurrentItem(FRAGMENT_PAGE1);
                break;
        }

	}
}
