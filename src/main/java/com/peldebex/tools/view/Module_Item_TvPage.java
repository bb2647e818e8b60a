package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tile of the Tv module page in the scene module lists (layout module_pagetv_item).
 */
public class Module_Item_TvPage extends Module_Item_Page {

	public Module_Item_TvPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
