package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tile standing for a whole scene module page (movie, TV, KTV, ...) in the scene module lists:
 * just the page's title, centred. The Module_Item_*Page classes named in the layouts extend it.
 */
public class Module_Item_Page extends LinearLayout {

	private TextView tvTitle;

	public Module_Item_Page(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		tvTitle = new TextView(context);
		tvTitle.setGravity(Gravity.CENTER);
		addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(String cName) {
		tvTitle.setText(cName);
	}
}
