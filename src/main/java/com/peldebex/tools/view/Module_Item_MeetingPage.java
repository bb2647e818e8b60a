package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tile of the Meeting module page in the scene module lists (layout module_pagemeeting_item).
 */
public class Module_Item_MeetingPage extends Module_Item_Page {

	public Module_Item_MeetingPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
