/*
 * Holds what one tab shows and opens, as plain fields filled through setters.
 * GMKT_TabWithNoTitleActivity.createTabIndicators reads each set to build one tab. The text
 * becomes both the tab's tag and its title, the three ints are resource ids for the icon,
 * background and title colours, the margin pads the indicator on both sides, and the intent
 * becomes the tab's content.
 */
package gmkt.inc.android.common.ui.data;

import android.content.Intent;

/**
 * What one tab shows (text, icon, background, title colours, side margin) and the activity it opens.
 */
public class GMKT_TabIndicatorSet {

	/**
	 * Used both as the visible title and as the TabHost tag of the tab.
	 */
	private String tabText;
	/**
	 * The id of a ColorStateList resource, so the title colour can change with the tab's state,
	 * such as when it is selected.
	 */
	private int tabTitleStateColorStateListID;
	/**
	 * Passed to setContent, so the tab shows the activity this intent starts.
	 */
	private Intent tabSelectedIntent;
	/**
	 * Applied as both the left and the right margin of the indicator's layout params, in pixels.
	 */
	private int tabIndicatorSideMargin;
	private int tabIconImageResID;
	private int tabBackgroundImageResID;

	public String getTabText() {
		return tabText;
	}

	public void setTabText(String tabText) {
		this.tabText = tabText;
	}

	public int getTabTitleStateColorStateListID() {
		return tabTitleStateColorStateListID;
	}

	public void setTabTitleStateColorStateListID(int tabTitleStateColorStateListID) {
		this.tabTitleStateColorStateListID = tabTitleStateColorStateListID;
	}

	public Intent getTabSelectedIntent() {
		return tabSelectedIntent;
	}

	public void setTabSelectedIntent(Intent tabSelectedIntent) {
		this.tabSelectedIntent = tabSelectedIntent;
	}

	public int getTabIndicatorSideMargin() {
		return tabIndicatorSideMargin;
	}

	public void setTabIndicatorSideMargin(int tabIndicatorSideMargin) {
		this.tabIndicatorSideMargin = tabIndicatorSideMargin;
	}

	public int getTabIconImageResID() {
		return tabIconImageResID;
	}

	public void setTabIconImageResID(int tabIconImageResID) {
		this.tabIconImageResID = tabIconImageResID;
	}

	public int getTabBackgroundImageResID() {
		return tabBackgroundImageResID;
	}

	public void setTabBackgroundImageResID(int tabBackgroundImageResID) {
		this.tabBackgroundImageResID = tabBackgroundImageResID;
	}
}
