/*
 * Shows a short toast with the module-is-building string resource.
 */
package com.peldebex.tools.other;

import android.content.Context;
import android.widget.Toast;

import com.SydeDex.R;

public class IsBuildingDailog {

	public static void show(Context ctx) {
		Toast.makeText(ctx, ctx.getResources().getString(R.string.moduleIsBuilding_Toast),Toast.LENGTH_SHORT).show();
	}
}
