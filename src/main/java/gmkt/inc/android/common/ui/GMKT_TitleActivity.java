package gmkt.inc.android.common.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gmkt.inc.common.R;

/**
 * An Activity with the custom title bar (layout custom_title) above its content: setContentView
 * puts the bar on top of the given layout. The bar's left, centre and right parts call
 * onTitleLogoClick, onTitleCenterTextClick and onTitleRightButtonClick.
 */
public class GMKT_TitleActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		getLayoutInflater().inflate(R.layout.custom_title, root);
		root.addView(getLayoutInflater().inflate(layoutResID, root, false),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		super.setContentView(root);

		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onTitleLogoClick(view);
			}
		});
		findViewById(R.id.title_center).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onTitleCenterTextClick(view);
			}
		});
		findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onTitleRightButtonClick(view);
			}
		});
	}

	public void setTitleText(String text, int color, float size) {
		TextView title = (TextView) findViewById(R.id.title_text_view);
		title.setText(text);
		title.setTextColor(color);
		title.setTextSize(size);
	}

	public void setTitleBackgroundImage(int resID) {
		findViewById(R.id.title_root).setBackgroundResource(resID);
	}

	/**
	 * Shows the given layout in the bar's left part.
	 */
	public void setLeftRelativeLayout(int layoutResID) {
		replace(R.id.title_left, layoutResID);
	}

	/**
	 * Shows the given layout in the bar's right part.
	 */
	public void setRightRelativeLayout(int layoutResID) {
		replace(R.id.title_right, layoutResID);
	}

	public boolean isRightLayoutShow() {
		return findViewById(R.id.title_right).getVisibility() == View.VISIBLE;
	}

	private void replace(int partID, int layoutResID) {
		ViewGroup part = (ViewGroup) findViewById(partID);
		part.removeAllViews();
		getLayoutInflater().inflate(layoutResID, part);
	}

	public void onTitleLogoClick(View view) {
	}

	public void onTitleRightButtonClick(View view) {
	}

	public void onTitleCenterTextClick(View view) {
	}
}
