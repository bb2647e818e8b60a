package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tile of the Movie module page in the scene module lists (layout module_pagemoive_item).
 */
public class Module_Item_MoviePage extends Module_Item_Page {

	public Module_Item_MoviePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
