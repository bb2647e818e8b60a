package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tile of the GuestRoom module page in the scene module lists (layout module_pageguestroom_item).
 */
public class Module_Item_GuestRoomPage extends Module_Item_Page {

	public Module_Item_GuestRoomPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
