/*
 * Shows an about screen with the host version code, a QR code built from the apkPath string
 * resource, and the gateway up-time fetched from the host. onCreate builds the views, registers
 * BroadcastAbout for ABOUT_ACTION and only then sends the up-time request through
 * DataSend.hostManagement with the SendWaiting indicator running. The reply comes back as a
 * broadcast. It carries either a byte array, which is turned into up-time text, or a message,
 * which is shown as a toast. Either one ends the waiting indicator. The receiver is unregistered
 * in onDestroy.
 */
package com.peldebex.main.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.DownLoadArrayList;
import com.smarthome.common.tools.CreateQRCode;
import com.smarthome.common.tools.RoundImageDrawable;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

public class About extends BaseActivity {

	/**
	 * Action the receiver is registered for; any up-time reply or message meant for this screen
	 * must be broadcast with it.
	 */
	public static final String ABOUT_ACTION = "com.ka.action.ABOUT_ACTION";
	
	private Button btReturn = null;
	private LinearLayout layoutTheme = null;
	private TextView tvHostVersion = null;
	private TextView tvHostUpTime = null;
	private ImageView ivQrcode = null;
	
	private BroadcastAbout ReceiverAbout = null;
	private CreateQRCode mCreateQRCode = null;
	private Bitmap mBitQRCode = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		ExitApplication.getInstance().addActivity(this);
		initControl();
		initEvent();
		
		// Registered before getGwUpTime runs, so a reply broadcast sent back quickly still finds
		// the receiver in place.
		ReceiverAbout = new BroadcastAbout();	
		IntentFilter filter = new IntentFilter();
		filter.addAction(ABOUT_ACTION);
		registerReceiver(ReceiverAbout, filter);
		getGwUpTime();
	}

	private void initControl(){
		btReturn = (Button)findViewById(R.id.Bt_Return_About);
    	layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_About);
    	tvHostVersion = (TextView)findViewById(R.id.Tv_VersionCode_About);
    	tvHostUpTime = (TextView)findViewById(R.id.Tv_GatewayUpTime_About);
    	ivQrcode = (ImageView)findViewById(R.id.iv_qrcode_about);
    	layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
    	//get Host latest version code
    	tvHostVersion.setText(String.valueOf(DB_UserPermissionsList.getVersionCode()));
		//create QRCode
    	mCreateQRCode = new CreateQRCode();
    	// The text encoded is the apkPath string resource; the five int arguments are passed to
    	// CreateQRCode as given, and the bitmap is kept in mBitQRCode.
    	mBitQRCode = mCreateQRCode.getQRCodeBitmap(getResources().getString(R.string.apkPath),
    			-1,-4293593,-4639692,-11686094,-13675349);
    	ivQrcode.setImageDrawable(new RoundImageDrawable(mBitQRCode,10));
    	
	}
	
	private void initEvent(){
		btReturn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				About.this.finish();
			}
		});
	}
	
	private void getGwUpTime(){
		// The waiting indicator starts before the request; both branches of
		// BroadcastAbout.onReceive call waitOver to end it.
		SendWaiting.RunTime(this);
		DataSend.hostManagement(false, (byte)0x00, (byte)0x00, new byte[]{8});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(ReceiverAbout);
	}
	
	//接收自定义Broadcast
    private class BroadcastAbout extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The two extras are checked independently, so one intent may update the text and show
			// a toast. A missing array or an empty or null message leaves the screen unchanged.
			byte [] mByteTime = intent.getByteArrayExtra("Broadcast_GetVersionTime");
			if(mByteTime != null){
				SendWaiting.waitOver();
				tvHostUpTime.setText(DownLoadArrayList.getHostLatestVersionTime(mByteTime));
			}	
			
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(About.this, cMsg);
			}
		}
    	
    }
	
}
