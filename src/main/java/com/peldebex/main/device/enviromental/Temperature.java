/*
 * Shows the temperature and humidity of one device, picked by the "deviceId" intent extra, and
 * keeps them current. onCreate binds the views, wires the return button, fills both readings from
 * the shared device list, then registers a receiver for DEVICE_TEMPARETURE_ACTION. When a
 * broadcast carries Broadcast_Refresh set to true, the receiver reads the shared list again.
 * onDestroy unregisters the receiver.
 */
package com.peldebex.main.device.enviromental;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;

public class Temperature extends BaseActivity {
	
	//广播Action
	public static final String DEVICE_TEMPARETURE_ACTION = "com.ka.action.DEVICE_TEMPARETURE_ACTION";
	
	/**
	 * Id used to find this activity's entry in the shared device list; it is 0 when the intent has
	 * no deviceId extra.
	 */
	private int iDeviceId = 0;
	
	private LinearLayout layoutTheme = null;
	private TextView tvTitle = null;
	private TextView tvTemperature = null;
	private TextView tvHumidity = null;
	private Button btReturn = null;
	private ImageView ivTem = null;
	private ImageView ivHum = null;
	
	//定义广播
	private BroadcastTempareture ReceiverTempareture = null;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.device_tempareture);
		
		ExitApplication.getInstance().addActivity(this);
		
		Intent i = getIntent();
		this.iDeviceId = i.getIntExtra("deviceId", 0);
		
		
		// Views are bound before the first read, since RequestStatusInformation writes into
		// tvTemperature and tvHumidity.
		initControl();
		initEvent();
		RequestStatusInformation();
		
		ReceiverTempareture = new BroadcastTempareture();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(DEVICE_TEMPARETURE_ACTION);
		// This registration is paired with unregisterReceiver in onDestroy; both must stay in
		// step.
		registerReceiver(ReceiverTempareture, filter1);
	}
	
	/** The Function Of The Initial Control In Temperature Activity.*/
	private void initControl(){
		layoutTheme = (LinearLayout)this.findViewById(R.id.Layout_Theme_DeviceTempareture);
		tvTitle = (TextView)this.findViewById(R.id.Tv_Title_Tempareture);
		tvTemperature = (TextView)this.findViewById(R.id.Tv_ValueTemperature_Tempareture);
		tvHumidity = (TextView)this.findViewById(R.id.Tv_ValueHumidity_Tempareture);
		btReturn = (Button)this.findViewById(R.id.Bt_Return_Tempareture);
		ivTem = (ImageView)this.findViewById(R.id.Iv_Tem);
		ivHum = (ImageView)this.findViewById(R.id.Iv_Hum);
		
		//set layout background image
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		// The title comes from the device name looked up by iDeviceId.
		tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0));
		ivTem.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_temperature_tem));
		ivHum.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_temperature_hum));
	}

	/** The Function Of The Register Event In Temperature Activity.*/
	private void initEvent(){
		btReturn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/** 
	 * The Function Of Request Status Information. 
	 * 
	 */
	private void RequestStatusInformation(){
		// Linear scan of the shared list for the matching id. If no entry matches, both text views
		// keep the text the layout gave them.
		for(int i = 0; i < ArrayListLength.getDeviceListLength(); i++){
			if(this.iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()){
				// Temperature is built from node data fields 1 and 2, and humidity from fields 3
				// and 4, of the matched device.
				tvTemperature.setText(ToolClass.getTemperature(
						MyArrayList.deviceList.get(i).getNodesData1(), 
						MyArrayList.deviceList.get(i).getNodesData2()));
				tvHumidity.setText(ToolClass.getHumidity(
						MyArrayList.deviceList.get(i).getNodesData3(), 
						MyArrayList.deviceList.get(i).getNodesData4()));
				
				// Stops at the first match, so a duplicate id later in the list is never shown.
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops refresh broadcasts from updating the views of an activity that is
		// being destroyed.
		unregisterReceiver(ReceiverTempareture);
		super.onDestroy();
	}
	
	/** The Class Of The Broadcast Receiver Refresh Action**/
	private class BroadcastTempareture extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to false, so broadcasts on this action without it are
			// ignored.
			Boolean bRefresh = intent.getBooleanExtra("Broadcast_Refresh", false);
			if (bRefresh) {
				RequestStatusInformation();
			}
		}
	}
}
