package gmkt.inc.android.common.ui;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import gmkt.inc.android.common.ui.data.GMKT_TabIndicatorSet;
import gmkt.inc.common.R;

import java.util.ArrayList;

/**
 * A TabActivity without the window's title bar. Its content view holds the TabHost, with the tab bar
 * at the bottom, inside a SYTADOR_FrameLayout (keybord_event_layout) that reports the soft keyboard.
 */
@SuppressWarnings("deprecation")
public class GMKT_TabWithNoTitleActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_title_tab_activity_main);
	}

	/**
	 * Adds one tab per entry, in order. Each tab's tag is its title text, and its indicator shows the
	 * icon over the title on the entry's background.
	 */
	public void createTabIndicators(TabHost tabHost, ArrayList<GMKT_TabIndicatorSet> tabIndicatorSets, TabHost.OnTabChangeListener listener) {
		for (GMKT_TabIndicatorSet set : tabIndicatorSets) {
			LinearLayout indicator = new LinearLayout(this);
			indicator.setOrientation(LinearLayout.VERTICAL);
			indicator.setGravity(Gravity.CENTER);
			indicator.setBackgroundResource(set.getTabBackgroundImageResID());

			ImageView icon = new ImageView(this);
			icon.setImageResource(set.getTabIconImageResID());
			indicator.addView(icon);

			TextView title = new TextView(this);
			title.setText(set.getTabText());
			title.setGravity(Gravity.CENTER);
			title.setTextColor(getResources().getColorStateList(set.getTabTitleStateColorStateListID()));
			indicator.addView(title);

			tabHost.addTab(tabHost.newTabSpec(set.getTabText()).setIndicator(indicator).setContent(set.getTabSelectedIntent()));

			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
			params.leftMargin = set.getTabIndicatorSideMargin();
			params.rightMargin = set.getTabIndicatorSideMargin();
		}
		tabHost.setOnTabChangedListener(listener);
	}
}
