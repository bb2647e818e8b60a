package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tile of the Redio module page in the scene module lists (layout module_pageredio_item).
 */
public class Module_Item_RedioPage extends Module_Item_Page {

	public Module_Item_RedioPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
