package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tile of the Sleep module page in the scene module lists (layout module_pagesleep_item).
 */
public class Module_Item_SleepPage extends Module_Item_Page {

	public Module_Item_SleepPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
