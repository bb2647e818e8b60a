package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tile of the Ktv module page in the scene module lists (layout module_pagektv_item).
 */
public class Module_Item_KtvPage extends Module_Item_Page {

	public Module_Item_KtvPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
