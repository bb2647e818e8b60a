// Stand-in for the EZVIZ cloud camera SDK (com.videogo): the busy indicator dialog.
package com.videogo.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class WaitDialog extends Dialog {

	public WaitDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
	}
}
