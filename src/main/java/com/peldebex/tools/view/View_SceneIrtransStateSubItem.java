package com.peldebex.tools.view;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * Views of one row of the irtrans scene state list (item_scene_irtrans_state), filled in by the
 * list's getView.
 */
public class View_SceneIrtransStateSubItem {
	public Button btRemoteKey;
	public Button btDeleteSub;
	public Button btSortSub;
	public LinearLayout layoutDelayRepeat;
	public CheckBox cbOn;
	public CheckBox cbOff;
}
