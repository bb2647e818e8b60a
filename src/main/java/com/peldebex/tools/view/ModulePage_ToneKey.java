/*
 * Shows six tone buttons (male, female, raise, lower, original, return). A tap sends the button's
 * stored key to a device, and a long press opens a remote-editing screen. The AttributeSet
 * constructor inflates the layout, fetches the buttons and binds their listeners. init stores
 * device id, key id and mode per button, while remote id and name come from separate setters.
 * Listeners read these fields at press time, so values set after construction apply to the next
 * press. Taps go through sendCommand and long presses through startActivityForm; both reject zero
 * ids and accept only device type 3 with mode 0.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.main.device.electrical.RemoteKeyOperation;
import com.peldebex.tools.initialization.ToolClass;

public class ModulePage_ToneKey extends LinearLayout {
	/**
	 * 音调控件
	 */
	private Button btMaleTone,btFemaleTone,btUpTone,btDownTone,btOriginalTone,btReturnTone;
	/**
	 * menu控件的标识
	 */
	private int iMaleToneDeviceId = 0,iMaleToneKeyId = 0,iMaleToneRemoteId = 0,iMaleToneMode = 0;
	/**
	 * Remote id and name per button feed only the long-press path and are filled by the setters
	 * below, never by init; they keep their defaults until the matching setter runs.
	 */
	private String cMaleToneRemoteName = "";
	
	private int iFemaleToneDeviceId = 0,iFemaleToneKeyId = 0,iFemaleToneRemoteId = 0,iFemaleToneMode = 0;
	private String cFemaleToneRemoteName = "";

	private int iUpToneDeviceId = 0,iUpToneKeyId = 0,iUpToneRemoteId = 0,iUpToneMode = 0;
	private String cUpToneRemoteName = "";
	
	private int iDownToneDeviceId = 0,iDownToneKeyId = 0,iDownToneRemoteId = 0,iDownToneMode = 0;
	private String cDownToneRemoteName = "";
	
	private int iOriginalToneDeviceId = 0,iOriginalToneKeyId = 0,iOriginalToneRemoteId = 0,iOriginalToneMode = 0;
	private String cOriginalToneRemoteName = "";
	
	private int iReturnToneDeviceId = 0,iReturnToneKeyId = 0,iReturnToneRemoteId = 0,iReturnToneMode = 0;
	private String cReturnToneRemoteName = "";

	
	/**
	 * Creates the view without inflating the layout or binding listeners, so the buttons stay
	 * unset; only the AttributeSet constructor builds a usable page.
	 */
	public ModulePage_ToneKey(Context context) {
		super(context);
	}

	public ModulePage_ToneKey(final Context context, AttributeSet attrs) {
			super(context, attrs);

			//导入布局
			LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
			// Inflates into this LinearLayout itself, so the button ids looked up next are found
			// among its own children.
			mInflater.inflate(R.layout.modulepage_tonekey_memu, this);
			
	
			// Order matters: initControl must fetch the buttons before initEvent attaches
			// listeners to them.
			initControl();
			initEvent(context);
		
		}
	


	/**
	 * 初始化控件，并实例
	 */
	private void initControl() {
		btMaleTone = (Button) findViewById(R.id.Bt_MaleTone_SceneModulePageToneKey);
		btFemaleTone = (Button) findViewById(R.id.Bt_FemaleTone_SceneModulePageToneKey);
		btUpTone = (Button) findViewById(R.id.Bt_UpTone_SceneModulePageToneKey);
		btDownTone = (Button) findViewById(R.id.Bt_DownTone_SceneModulePageToneKey);
		btOriginalTone = (Button) findViewById(R.id.Bt_OriginalTone_SceneModulePageToneKey);
		btReturnTone = (Button) findViewById(R.id.Bt_ReturnTone_SceneModulePageToneKey);
		
	}
	
	/**
	 * 初始化控件，并绑定事件
	 * @param ctx 	实例化活动的环境
	 */
	private void initEvent(final Context ctx) {
		
		// Each tap passes the field values current at click time, so a button still holding a zero
		// device or key id only shows the set-key toast.
		btMaleTone.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				sendCommand(ctx, iMaleToneDeviceId, iMaleToneKeyId, iMaleToneMode);		
			}
		});
		
		btFemaleTone.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				sendCommand(ctx, iFemaleToneDeviceId, iFemaleToneKeyId, iFemaleToneMode);			
			}
		});
		
		btUpTone.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				sendCommand(ctx, iUpToneDeviceId, iUpToneKeyId, iUpToneMode);			
			}
		});
		
		btDownTone.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				sendCommand(ctx, iDownToneDeviceId, iDownToneKeyId, iDownToneMode);				
			}
		});
		
		btOriginalTone.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				sendCommand(ctx, iOriginalToneDeviceId, iOriginalToneKeyId, iOriginalToneMode);				
			}
		});
		
		btReturnTone.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				sendCommand(ctx, iReturnToneDeviceId, iReturnToneKeyId, iReturnToneMode);			
			}
		});
		
		
		//长按时，跳入编辑面板
		
		btMaleTone.setOnLongClickListener(new OnLongClickListener() {		
			@Override
			public boolean onLongClick(View v) {
				// Long press passes the remote id rather than the key id; returning true consumes
				// the gesture so the tap listener does not also fire.
				startActivityForm(ctx, iMaleToneDeviceId, iMaleToneRemoteId, cMaleToneRemoteName, iMaleToneMode);
				
				return true;
			}
		});
		
		btFemaleTone.setOnLongClickListener(new OnLongClickListener() {		
			@Override
			public boolean onLongClick(View v) {
				startActivityForm(ctx, iFemaleToneDeviceId, iFemaleToneRemoteId, cFemaleToneRemoteName, iFemaleToneMode);
				
				return true;
			}
		});
		
		btUpTone.setOnLongClickListener(new OnLongClickListener() {		
			@Override
			public boolean onLongClick(View v) {
				
				startActivityForm(ctx, iUpToneDeviceId, iUpToneRemoteId, cUpToneRemoteName, iUpToneMode);
				
				return true;
			}
		});
		
		btDownTone.setOnLongClickListener(new OnLongClickListener() {		
			@Override
			public boolean onLongClick(View v) {
			
				startActivityForm(ctx, iDownToneDeviceId, iDownToneRemoteId, cDownToneRemoteName, iDownToneMode);
				
				return true;
			}
		});
		
		btOriginalTone.setOnLongClickListener(new OnLongClickListener() {		
			@Override
			public boolean onLongClick(View v) {
				startActivityForm(ctx, iOriginalToneDeviceId, iOriginalToneRemoteId, cOriginalToneRemoteName, iOriginalToneMode);
				
				return true;
			}
		});
		
		btReturnTone.setOnLongClickListener(new OnLongClickListener() {		
			@Override
			public boolean onLongClick(View v) {
				
				startActivityForm(ctx, iReturnToneDeviceId, iReturnToneRemoteId, cReturnToneRemoteName, iReturnToneMode);
				
				return true;
			}
		});

	}
	

	
	/**
	 * Takes three ints per button in male, female, up, down, original, return order and copies
	 * them into the matching fields; remote ids and names are left untouched, and an argument in
	 * the wrong slot binds a key to the wrong button.
	 */
	public void init(int iMaleToneDeviceId, int iMaleToneKeyId, int iMaleToneMode, 
					int iFemaleToneDeviceId, int iFemaleToneKeyId, int iFemaleToneMode, 
					int iUpToneDeviceId, int iUpToneKeyId, int iUpToneMode, 
					int iDownToneDeviceId, int iDownToneKeyId, int iDownToneMode,
					int iOriginalToneDeviceId, int iOriginalToneKeyId, int iOriginalToneMode, 
					int iReturnToneDeviceId, int iReturnToneKeyId, int iReturnToneMode) {
		
		
		this.iMaleToneDeviceId = iMaleToneDeviceId;
		this.iMaleToneKeyId = iMaleToneKeyId;
		this.iMaleToneMode = iMaleToneMode;

		this.iFemaleToneDeviceId = iFemaleToneDeviceId;
		this.iFemaleToneKeyId = iFemaleToneKeyId;
		this.iFemaleToneMode = iFemaleToneMode;
		
		this.iUpToneDeviceId = iUpToneDeviceId;
		this.iUpToneKeyId = iUpToneKeyId;
		this.iUpToneMode = iUpToneMode;
		
		this.iDownToneDeviceId = iDownToneDeviceId;
		this.iDownToneKeyId = iDownToneKeyId;
		this.iDownToneMode = iDownToneMode;
		
		this.iOriginalToneDeviceId = iOriginalToneDeviceId;
		this.iOriginalToneKeyId = iOriginalToneKeyId;
		this.iOriginalToneMode = iOriginalToneMode;
		
		this.iReturnToneDeviceId = iReturnToneDeviceId;
		this.iReturnToneKeyId = iReturnToneKeyId;
		this.iReturnToneMode = iReturnToneMode;
	}
	
	/**
	 * 发送数据的接口
	 * @param ctx  	控件所在活动的ctx
	 * @param iDeviceId 	设备ID
	 * @param iKeyId		按键ID
	 * @param iMode		按键模式
	 */
	private void sendCommand(Context ctx, int iDeviceId, int iKeyId ,int iMode) {
		// A zero device or key id means the button was never configured, so nothing is sent.
		if (iDeviceId == 0 || iKeyId == 0) {
			Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();
		} else if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 3) && iMode == ToolClass.byteConvertInt((byte) 0)) {
			if (ToolClass.getDeviceNodesId(iDeviceId) == 2) {		//主机节点
				// Key id is split low byte first: device 7 with key 300 gives the frame {26, 7, 1,
				// 44, 1, 1, 0, 0}, handed to hostManagement with false, 0, 4.
				byte[] mByteData1 = { 26,
					(byte) iDeviceId, 1, (byte) (iKeyId & 0xFF), (byte) (iKeyId >> 8), 1, 0, 0 };
				DataSend.hostManagement(false, (byte) 0, (byte) 4, mByteData1);
			}else{
				// Other nodes receive only the two key bytes through deviceManagement with command
				// byte 5; the cast keeps just the device id's low byte.
				DataSend.deviceManagement((byte)iDeviceId, (byte) 5, new byte[] {(byte)(iKeyId & 0xff),(byte)(iKeyId >> 8)});
			}		
		} else {
			// Reached for any device type other than 3, or for mode values other than 0.
			Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();		
		}
	}
	

	/**
	 * 用于跳入遥控器编辑面板
	 * @param ctx 	控件所在活动的ctx
	 * @param iDeviceId   设备ID
	 * @param iRemoteId   遥控器Id
	 * @param cRemoteName   遥控器名称
	 * @param iMode   按键模式
	 */
	private void startActivityForm(Context ctx, int iDeviceId, int iRemoteId ,String cRemoteName ,int iMode) {
		// Unconfigured ids end here silently, with neither toast nor navigation, unlike
		// sendCommand.
		if (iDeviceId == 0 || iRemoteId == 0) {
		} else if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 3) && iMode == ToolClass.byteConvertInt((byte) 0)) {
			// The extras carry device id, remote id and remote name; isCall is always false from
			// this page.
			ctx.startActivity(new Intent(ctx, RemoteKeyOperation.class)
					.putExtra("irtransId", iDeviceId).putExtra("remoteId", iRemoteId).putExtra("nameRemote", cRemoteName)
					.putExtra("isCall", false));
		} else {
			Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置相应变量 
	 */
	public void setMaleToneRemoteId(int iMaleToneRemoteId){
		// Remote id setters matter only to long presses; while an id stays zero, startActivityForm
		// does nothing for that button.
		this.iMaleToneRemoteId = iMaleToneRemoteId;
	}
	
	public void setFemaleToneRemoteId(int iFemaleToneRemoteId){
		this.iFemaleToneRemoteId = iFemaleToneRemoteId;
	}
	
	public void setUpToneRemoteId(int iUpToneRemoteId){
		this.iUpToneRemoteId = iUpToneRemoteId;
	}
	
	public void setDownToneRemoteId(int iDownToneRemoteId){
		this.iDownToneRemoteId = iDownToneRemoteId;
	}
	
	public void setOriginalToneRemoteId(int iOriginalToneRemoteId){
		this.iOriginalToneRemoteId = iOriginalToneRemoteId;
	}
	
	public void setReturnToneRemoteId(int iReturnToneRemoteId){
		this.iReturnToneRemoteId = iReturnToneRemoteId;
	}
	

	/**
	 * Name setters store the reference as given, and it reaches the editing screen unchanged as
	 * the nameRemote extra.
	 */
	public void setMaleToneRemoteName(String cMaleToneRemoteName){
		this.cMaleToneRemoteName = cMaleToneRemoteName;
	}
	
	public void setFemaleToneRemoteName(String cFemaleToneRemoteName){
		this.cFemaleToneRemoteName = cFemaleToneRemoteName;
	}
	
	public void setUpToneRemoteName(String cUpToneRemoteName){
		this.cUpToneRemoteName = cUpToneRemoteName;
	}
	
	public void setDownToneRemoteName(String cDownToneRemoteName){
		this.cDownToneRemoteName = cDownToneRemoteName;
	}
	
	public void setOriginalToneRemoteName(String cOriginalToneRemoteName){
		this.cOriginalToneRemoteName = cOriginalToneRemoteName;
	}
	
	public void setReturnToneRemoteName(String cReturnToneRemoteName){
		this.cReturnToneRemoteName = cReturnToneRemoteName;
	}
}
