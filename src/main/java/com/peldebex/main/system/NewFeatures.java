/*
 * Shows the newfeatures layout and registers itself with the shared ExitApplication instance; its
 * back button simply finishes the activity, so the screen holds no state of its own.
 */
package com.peldebex.main.system;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.SydeDex.R;
import com.peldebex.tools.initialization.ExitApplication;

/**
 * 新特性页面
 */
public class NewFeatures extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfeatures);

		// 完成退出功能
		ExitApplication.getInstance().addActivity(this);

		// 返回按钮
		Button btReturn = (Button) findViewById(R.id.Bt_Back_NewFeatures);

		// 点击返回按钮关闭当前页面
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
