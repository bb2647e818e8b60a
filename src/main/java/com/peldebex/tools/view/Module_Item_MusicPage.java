package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tile of the Music module page in the scene module lists (layout module_pagemusic_item).
 */
public class Module_Item_MusicPage extends Module_Item_Page {

	public Module_Item_MusicPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
