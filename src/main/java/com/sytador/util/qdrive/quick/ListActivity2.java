/*
 * Hosts a three-page ViewPager of list fragments for in-progress, failed-upload and uploaded
 * items, with one button per page acting as a tab. Fragments report counts through the listener
 * interfaces, and each count is written into its button label. The starting page comes from a tab
 * index stored in the application object, reset to -1 after use so it applies once. onPostResume
 * repeats this so that an index set elsewhere moves the pager when the screen returns.
 */
package com.sytador.util.qdrive.quick;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class ListActivity2 extends FragmentActivity implements View.OnClickListener, PageInProgressActivity.OnCountListener, PageNotUploadActivity.OnFailedCountListener
																, PageUploadDoneActivity.OnDoneCountListener, PageInProgressActivity.OnListTitleCountLister{
	
	ViewPager mViewPager;
	Button page1Btn;
	Button page2Btn;
	Button page3Btn;
	
	/**
	 * These positions are shared by getItem, onPageSelected and onClick, so all three map the same
	 * index to the same page.
	 */
	public static final int FRAGMENT_PAGE1 = 0;
	public static final int FRAGMENT_PAGE2 = 1;
	public static final int FRAGMENT_PAGE3 = 2;

	private int NUM_PAGES = 3;

	

	/**
	 * The title-count callback does nothing here.
	 */
	@Override
	public void onListCountRefresh(int count) {

	}


	/**
	 * Looks the button up by id and sets a label such as In Progress (5) for a count of 5; the
	 * other two callbacks work the same way.
	 */
	@Override
	public void onCountRefresh(int count) {

		Button page1Btn = (Button) findViewById(R.id.Page1Btn);
		page1Btn.setText("In Progress (" + String.valueOf(count) + ")" );

	}

	@Override
	public void onFailedCountRefresh(int count) {

		Button page2Btn = (Button) findViewById(R.id.Page2Btn);
		page2Btn.setText("Upload Failed (" + String.valueOf(count) + ")" );

	}

	@Override
	public void onDoneCountRefresh(int count) {

		Button page3Btn = (Button) findViewById(R.id.Page3Btn);
		page3Btn.setText("Upload Done (" + String.valueOf(count) + ")" );
	}


	@Override
		protected void onPostResume() {
		// An index above -1 means a page was requested since the last use; it is reset before
		// switching so it applies once.
		MyApplication mMyApp = (MyApplication)getApplicationContext();
		int pageidx = mMyApp.getTabPageIdx();
		if ( pageidx > -1 ) {
			mMyApp.setTabPageIdx(-1);
			mViewPager.setCurrentItem(pageidx);

		}
		super.onPostResume();
	}


	@Override
	  protected void onCreate(Bundle savedInstanceState)
	  {
	  	super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.activity_main);

		// Keeps the screen on and shows this activity over the lock screen, dismissing the
		// keyguard and waking the display.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
		);

	    // Fill in our own layout for this page
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new pagerAdapter(getSupportFragmentManager()));

		MyApplication mMyApp = (MyApplication)getApplicationContext();
		int pageidx = mMyApp.getTabPageIdx();
		// The stored index is read and then reset to -1, so a later launch without a new request
		// does not reuse it.
		mViewPager.setCurrentItem(pageidx);
		mMyApp.setTabPageIdx(-1);

		page1Btn = (Button) findViewById(R.id.Page1Btn);
		page1Btn.setOnClickListener(this);

		page2Btn = (Button) findViewById(R.id.Page2Btn);
		page2Btn.setOnClickListener(this);

		page3Btn = (Button) findViewById(R.id.Page3Btn);
		page3Btn.setOnClickListener(this);

		// setPageChangeListener must be set after mViewPager created.
		mViewPager.setOnPageChangeListener(
				new ViewPager.OnPageChangeListener() {
					public void onPageSelected(int position) {

						page1Btn.setSelected(false);
						page2Btn.setSelected(false);
						page3Btn.setSelected(false);

						switch (position) {

							case FRAGMENT_PAGE1:
								page1Btn.setSelected(true);
								break;
							case FRAGMENT_PAGE2:
								page2Btn.setSelected(true);
								break;
							case FRAGMENT_PAGE3:
								page3Btn.setSelected(true);
								break;


						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				}
		);

		// The listener was attached after setCurrentItem, so the first button is marked here by
		// hand; any index other than 1 or 2, -1 included, marks page 1.
		if ( pageidx == FRAGMENT_PAGE2 ) {
			page2Btn.setSelected(true);
		}else{
			if ( pageidx == FRAGMENT_PAGE3 ) {
				page3Btn.setSelected(true);
			}else{
				page1Btn.setSelected(true);
			}
		}



	  }


    @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
          // Back sets bProcess and falls through to default, where the check skips super, so the
          // key is consumed and the activity stays. Other keys go to super.
          boolean bProcess = false;
          switch (keyCode) {
              case KeyEvent.KEYCODE_BACK:
            	  bProcess = true;
              default:
            	  if ( bProcess == false)
            		  bProcess = super.onKeyDown(keyCode, event);
            		  
          }
          return bProcess;
      }

    
    @Override
	  public void onClick(View v) {
		// Only moves the pager; button highlighting follows through onPageSelected.
		switch (v.getId()){


	  	  case R.id.Page1Btn:
	  		mViewPager.setCurrentItem(FRAGMENT_PAGE1);
	  		break;
	  	  case R.id.Page2Btn:
		  	mViewPager.setCurrentItem(FRAGMENT_PAGE2);
		  	break;
	  	  case R.id.Page3Btn:
		  	mViewPager.setCurrentItem(FRAGMENT_PAGE3);
		  	break;
	  	  default:
	  		break;
	  	}
	  }


	  /**
	   * Creates a fresh fragment whenever the pager asks for a position; getItem returns null
	   * outside 0..2, and getCount of 3 keeps those positions from being requested.
	   */
	  private class pagerAdapter extends FragmentStatePagerAdapter {
	
	      public pagerAdapter(FragmentManager fm) {
	          super(fm);
	      }
	
	      @Override
	      public Fragment getItem(int position) {
	    	  ListFragment frgInstance = null;
	    	  switch(position ) {
	    	  case FRAGMENT_PAGE1:
	    		  frgInstance = new PageInProgressActivity();
	    		  break;
	    	  case FRAGMENT_PAGE2:
	    		  frgInstance = new PageNotUploadActivity();
	    		  break;
	    	  case FRAGMENT_PAGE3:
	    		  frgInstance = new PageUploadDoneActivity();
	    		  break;
	        default:
	      		  break;
	    	  }
	    	  return frgInstance;
	      }
	      
	      @Override
	      public int getCount() {
	          return NUM_PAGES;
	      }


	  }
	  

}
