/*
 * Builds a panel of twelve controls (AM, FM, previous, next and eight preset buttons) and turns
 * taps on them into remote-key commands sent through DataSend. Each control owns a slot of device
 * id, key id, remote id, mode and remote name. init fills the device, key and mode, and separate
 * setters fill the remote ids, remote names and preset captions. A short tap hands the slot to
 * sendCommand, which checks it and then sends either through the host or straight to the device. A
 * long press hands it to startActivityForm, which opens RemoteKeyOperation for that remote.
 * Handlers read the fields at tap time, so values set after construction apply to the next tap.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.main.device.electrical.RemoteKeyOperation;
import com.peldebex.tools.initialization.ToolClass;

/**
 * Only the two-argument constructor inflates the layout and wires the listeners. It is the one
 * Android calls when the view is declared in XML.
 */
public class ModulePage_NetRedio extends LinearLayout
{
	/**
	 * The AM and FM image buttons only receive a background here. Taps for those two slots are
	 * handled on tvAm and tvFm instead.
	 */
	private ImageButton ibAm, ibFm;
	private Button btLast, btNext;
	private Button btRedioOne, btRedioTwo, btRedioThree, btRedioFour, btRedioFive, btRedioSix, btRedioSeven, btRedioEight;
	private TextView tvAm, tvFm;
	
	/**
	 * Per-slot settings, all starting at 0. sendCommand treats a zero device or key id as unset,
	 * and startActivityForm treats a zero device or remote id as unset.
	 */
	private int 	iAmDeviceId  = 0,
					iAmKeyId = 0,
					iAmRemoteId  = 0,
					iAmMode  = 0;
	/**
	 * Names default to the empty string and are only forwarded to RemoteKeyOperation. This class
	 * never shows them on screen.
	 */
	private String	cAmRemoteName = "";
	
	private int 	iFmDeviceId  = 0,
					iFmKeyId = 0,
					iFmRemoteId  = 0,
					iFmMode  = 0;
	private String	cFmRemoteName = "";
	
	private int 	iLastDeviceId  = 0,
					iLastKeyId = 0,
					iLastRemoteId  = 0,
					iLastMode  = 0;
	private String	cLastRemoteName = "";
	

	private int 	iNextDeviceId  = 0,
					iNextKeyId = 0,
					iNextRemoteId  = 0,
					iNextMode  = 0;
	private String	cNextRemoteName = "";
	
	/**
	 * The preset slots repeat the same five-field pattern as the AM, FM, previous and next slots
	 * above.
	 */
	private int 	iRedioOneDeviceId  = 0,
					iRedioOneKeyId = 0,
					iRedioOneRemoteId  = 0,
					iRedioOneMode  = 0;
	private String	cRedioOneRemoteName = "";
	

	private int 	iRedioTwoDeviceId  = 0,
					iRedioTwoKeyId = 0,
					iRedioTwoRemoteId  = 0,
					iRedioTwoMode  = 0;
	private String	cRedioTwoRemoteName = "";

	private int 	iRedioThreeDeviceId  = 0,
					iRedioThreeKeyId = 0,
					iRedioThreeRemoteId  = 0,
					iRedioThreeMode  = 0;
	private String	cRedioThreeRemoteName = "";

	private int 	iRedioFourDeviceId  = 0,
					iRedioFourKeyId = 0,
					iRedioFourRemoteId  = 0,
					iRedioFourMode  = 0;
	private String	cRedioFourRemoteName = "";
	
	private int 	iRedioFiveDeviceId = 0,
					iRedioFiveKeyId = 0,
					iRedioFiveRemoteId = 0,
					iRedioFiveMode = 0;
	private String	cRedioFiveRemoteName = "";

	private int 	iRedioSixDeviceId = 0,
					iRedioSixKeyId = 0,
					iRedioSixRemoteId = 0,
					iRedioSixMode = 0;
	private String	cRedioSixRemoteName = "";

	private int 	iRedioSevenDeviceId = 0,
					iRedioSevenKeyId = 0,
					iRedioSevenRemoteId = 0,
					iRedioSevenMode = 0;
	private String	cRedioSevenRemoteName = "";
	
	private int 	iRedioEightDeviceId = 0,
					iRedioEightKeyId = 0,
					iRedioEightRemoteId = 0,
					iRedioEightMode = 0;
	private String	cRedioEightRemoteName = "";
	
	/**
	 * Builds an empty panel: nothing is inflated and every control field stays null. Caption
	 * setters and tap handling therefore need the two-argument constructor.
	 */
	public ModulePage_NetRedio(Context context)
	{
		super(context);
	}
	
	/**
	 * Inflates the layout into this view, looks up the controls, then attaches the listeners. The
	 * lookups must come first because every listener is set on a field that initControl assigns.
	 */
	public ModulePage_NetRedio(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children to this LinearLayout, which is
		// what lets findViewById in initControl find them.
		inflater.inflate(R.layout.modulepage_netredio_memu, this);
		
		initControl();
		
		initEvent(context);
	}

	/**
	 * Looks up each control by its layout id and gives the AM and FM image buttons the same key
	 * background drawable.
	 */
	private void initControl()
	{
		ibAm	 = (ImageButton)  findViewById(R.id.Bt_Am_SceneModulePageNetRedio);
		tvAm	 = (TextView)  	  findViewById(R.id.Tv_Am_SceneModulePageNetRedio);
		
		ibFm	 = (ImageButton)  findViewById(R.id.Bt_Fm_SceneModulePageNetRedio);
		tvFm	 = (TextView)  	  findViewById(R.id.Tv_Fm_SceneModulePageNetRedio);
		
		btLast	 = (Button)  	  findViewById(R.id.Bt_Last_SceneModulePageNetRedio);
		btNext	 = (Button)  	  findViewById(R.id.Bt_Next_SceneModulePageNetRedio);
		
		btRedioOne	 = (Button)  	  findViewById(R.id.Bt_One_SceneModulePageNetRedio);
		btRedioTwo	 = (Button)  	  findViewById(R.id.Bt_Two_SceneModulePageNetRedio);
		btRedioThree = (Button)  	  findViewById(R.id.Bt_Three_SceneModulePageNetRedio);
		btRedioFour	 = (Button)  	  findViewById(R.id.Bt_Four_SceneModulePageNetRedio);
		btRedioFive	 = (Button)  	  findViewById(R.id.Bt_Five_SceneModulePageNetRedio);
		btRedioSix	 = (Button)  	  findViewById(R.id.Bt_Six_SceneModulePageNetRedio);
		btRedioSeven = (Button)  	  findViewById(R.id.Bt_Seven_SceneModulePageNetRedio);
		btRedioEight = (Button)  	  findViewById(R.id.Bt_Eight_SceneModulePageNetRedio);
		
		ibAm.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibFm.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
	}

	/**
	 * The context is captured as final by every anonymous listener and later used for toasts and
	 * for starting the activity.
	 */
	private void initEvent(final Context context)
	{
		// Short taps: each listener passes its slot's device id, key id and mode, read at tap
		// time, to sendCommand.
		tvAm.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				sendCommand(context, iAmDeviceId, iAmKeyId, iAmMode);
			}
		});

		tvFm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommand(context, iFmDeviceId, iFmKeyId, iFmMode);
			}
		});

		btLast.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommand(context, iLastDeviceId, iLastKeyId, iLastMode);
			}
		});

		btNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommand(context, iNextDeviceId, iNextKeyId, iNextMode);
			}
		});

		// Preset buttons one to eight follow the same short-tap pattern, each bound to its own
		// slot fields.
		btRedioOne.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommand(context, iRedioOneDeviceId, iRedioOneKeyId, iRedioOneMode);
			}
		});

		btRedioTwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommand(context, iRedioTwoDeviceId, iRedioTwoKeyId, iRedioTwoMode);
			}
		});

		btRedioThree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommand(context, iRedioThreeDeviceId, iRedioThreeKeyId, iRedioThreeMode);
			}
		});

		btRedioFour.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommand(context, iRedioFourDeviceId, iRedioFourKeyId, iRedioFourMode);
			}
		});

		btRedioFive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommand(context, iRedioFiveDeviceId, iRedioFiveKeyId, iRedioFiveMode);
			}
		});

		btRedioSix.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommand(context, iRedioSixDeviceId, iRedioSixKeyId, iRedioSixMode);
			}
		});

		btRedioSeven.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommand(context, iRedioSevenDeviceId, iRedioSevenKeyId, iRedioSevenMode);
			}
		});

		btRedioEight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommand(context, iRedioEightDeviceId, iRedioEightKeyId, iRedioEightMode);
			}
		});
	
		
		// Long presses: each listener passes its slot's device id, remote id, remote name and mode
		// to startActivityForm. The key id plays no part on this path.
		tvAm.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				startActivityForm(context, iAmDeviceId, iAmRemoteId, cAmRemoteName, iAmMode);
				// Returning true consumes the long press, so the click listener on the same view
				// does not also send a command.
				return true;
			}
		});

		tvFm.setOnLongClickListener(new OnLongClickListener() 
		{

			@Override
			public boolean onLongClick(View v) 
			{
				startActivityForm(context, iFmDeviceId, iFmRemoteId, cFmRemoteName, iFmMode);
				return true;
			}
		});

		btLast.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				startActivityForm(context, iLastDeviceId, iLastRemoteId, cLastRemoteName, iLastMode);
				return true;
			}
		});

		btNext.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				startActivityForm(context, iNextDeviceId, iNextRemoteId, cNextRemoteName, iNextMode);
				return true;
			}
		});

		btRedioOne.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				startActivityForm(context, iRedioOneDeviceId, iRedioOneRemoteId, cRedioOneRemoteName, iRedioOneMode);
				return true;
			}
		});

		btRedioTwo.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				startActivityForm(context, iRedioTwoDeviceId, iRedioTwoRemoteId, cRedioTwoRemoteName, iRedioTwoMode);
				return true;
			}
		});

		btRedioThree.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				startActivityForm(context, iRedioThreeDeviceId, iRedioThreeRemoteId, cRedioThreeRemoteName, iRedioThreeMode);
				return true;
			}
		});

		btRedioFour.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				startActivityForm(context, iRedioFourDeviceId, iRedioFourRemoteId, cRedioFourRemoteName, iRedioFourMode);
				return true;
			}
		});

		btRedioFive.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				startActivityForm(context, iRedioFiveDeviceId, iRedioFiveRemoteId, cRedioFiveRemoteName, iRedioFiveMode);
				return true;
			}
		});

		btRedioSix.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				startActivityForm(context, iRedioSixDeviceId, iRedioSixRemoteId, cRedioSixRemoteName, iRedioSixMode);
				return true;
			}
		});

		btRedioSeven.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				startActivityForm(context, iRedioSevenDeviceId, iRedioSevenRemoteId, cRedioSevenRemoteName, iRedioSevenMode);
				return true;
			}
		});

		btRedioEight.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				startActivityForm(context, iRedioEightDeviceId, iRedioEightRemoteId, cRedioEightRemoteName, iRedioEightMode);
				return true;
			}
		});
	}
	
	/**
	 * Sets device id, key id and mode for all twelve slots, three ints each, in fixed order: AM,
	 * FM, previous, next, then presets one to eight. Remote ids and names are left as they are and
	 * need their own setters. Every parameter is an int, so a swapped argument compiles and sends
	 * the wrong key.
	 */
	public void init(int AmDeviceId_Par, int AmKeyId_Par, int AmMode_Par,
					 int FmDeviceId_Par, int FmKeyId_Par, int FmMode_Par,
					 int LastDeviceId_Par, int LastKeyId_Par, int LastMode_Par,
					 int NextDeviceId_Par, int NextKeyId_Par, int NextMode_Par,
					 int RedioOneDeviceId_Par, int RedioOneKeyId_Par, int RedioOneMode_Par,
					 int RedioTwoDeviceId_Par, int RedioTwoKeyId_Par, int RedioTwoMode_Par,
					 int RedioThreeDeviceId_Par, int RedioThreeKeyId_Par, int RedioThreeMode_Par,
					 int RedioFourDeviceId_Par, int RedioFourKeyId_Par, int RedioFourMode_Par,
					 int RedioFiveDeviceId_Par, int RedioFiveKeyId_Par, int RedioFiveMode_Par,
					 int RedioSixDeviceId_Par, int RedioSixKeyId_Par, int RedioSixMode_Par,
					 int RedioSevenDeviceId_Par, int RedioSevenKeyId_Par, int RedioSevenMode_Par,
					 int RedioEightDeviceId_Par, int RedioEightKeyId_Par, int RedioEightMode_Par)
	{
		iAmDeviceId = AmDeviceId_Par;
		iAmKeyId = AmKeyId_Par;
		iAmMode = AmMode_Par;
		
		iFmDeviceId = FmDeviceId_Par;
		iFmKeyId = FmKeyId_Par;
		iFmMode = FmMode_Par;
		
		iLastDeviceId = LastDeviceId_Par;
		iLastKeyId = LastKeyId_Par;
		iLastMode = LastMode_Par;
		
		iNextDeviceId = NextDeviceId_Par;
		iNextKeyId = NextKeyId_Par;
		iNextMode = NextMode_Par;
		
		iRedioOneDeviceId = RedioOneDeviceId_Par;
		iRedioOneKeyId = RedioOneKeyId_Par;
		iRedioOneMode = RedioOneMode_Par;
		
		iRedioTwoDeviceId = RedioTwoDeviceId_Par;
		iRedioTwoKeyId = RedioTwoKeyId_Par;
		iRedioTwoMode = RedioTwoMode_Par;
		
		iRedioThreeDeviceId = RedioThreeDeviceId_Par;
		iRedioThreeKeyId = RedioThreeKeyId_Par;
		iRedioThreeMode = RedioThreeMode_Par;
		
		iRedioFourDeviceId = RedioFourDeviceId_Par;
		iRedioFourKeyId = RedioFourKeyId_Par;
		iRedioFourMode = RedioFourMode_Par;
		
		iRedioFiveDeviceId = RedioFiveDeviceId_Par;
		iRedioFiveKeyId = RedioFiveKeyId_Par;
		iRedioFiveMode = RedioFiveMode_Par;
		
		iRedioSixDeviceId = RedioSixDeviceId_Par;
		iRedioSixKeyId = RedioSixKeyId_Par;
		iRedioSixMode = RedioSixMode_Par;
		
		iRedioSevenDeviceId = RedioSevenDeviceId_Par;
		iRedioSevenKeyId = RedioSevenKeyId_Par;
		iRedioSevenMode = RedioSevenMode_Par;
		
		iRedioEightDeviceId = RedioEightDeviceId_Par;
		iRedioEightKeyId = RedioEightKeyId_Par;
		iRedioEightMode = RedioEightMode_Par;
	}
	
	/**
	 * Sends one key press for a slot. A zero device or key id shows the set-key toast. Otherwise
	 * the device type must equal byteConvertInt of 3 and the mode must equal byteConvertInt of 0,
	 * or the type-error toast is shown and nothing is sent.
	 */
	private void sendCommand(final Context context, int deviceId_Par, int keyId_Par, int keyMode_Par)
	{
		// Either id still being 0 means init never gave this slot a value. The user is asked to
		// set the key instead of a send being attempted.
		if (deviceId_Par == 0 || keyId_Par == 0)
		{
			com.peldebex.tools.other.Utils.showToast(context, getResources().getString(R.string.setKeyValue_Toast));
		}
		else
		{
			// Both conditions must hold. A matching device type with any other mode still ends in
			// the type-error toast.
			if (ToolClass.getDeviceType(deviceId_Par) == ToolClass.byteConvertInt((byte) 3) &&
				keyMode_Par == ToolClass.byteConvertInt((byte) 0))
			{
				// Node 2 is addressed through the host; other nodes get the key directly
				if (ToolClass.getDeviceNodesId(deviceId_Par) == 2)
				{
					// Eight-byte payload for the host path. Entries 6 and 7 are never written, so
					// they stay 0 because Java zero-fills new arrays.
					byte[] data = new byte[8];
					
					data[0] = 26;
					// The byte cast keeps only the low 8 bits of the device id. For example, 300
					// (0x12C) would be sent as 44 (0x2C).
					data[1] = (byte) deviceId_Par;
					data[2] = 0x01;
					// The key id is split little-endian across bytes 3 and 4. For key id 258
					// (0x0102), byte 3 is 0x02 and byte 4 is 0x01. Only the low 16 bits survive
					// the byte casts.
					data[3] = (byte) (keyId_Par & 0x00ff);
					data[4] = (byte) (keyId_Par >> 8);
					data[5] = 0x01;
					
					// The whole array goes to hostManagement. The slot's device id travels inside
					// the payload at byte 1, not as an argument.
					DataSend.hostManagement(false, (byte) 0x00, (byte) 4, data);
				}
				else
				{
					// Direct path: the same two key bytes, low byte first, are sent to the device
					// id with 5 as the second argument.
					DataSend.deviceManagement((byte) deviceId_Par, (byte) 5, new byte[]{ (byte) (keyId_Par & 0x00ff), (byte) (keyId_Par >> 8) });
				}
			}
			else
			{
				// Reached when the slot is assigned but its device type or mode fails the check
				// above.
				com.peldebex.tools.other.Utils.showToast(context, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		}
	}
	
	/**
	 * Opens RemoteKeyOperation for a slot's remote. If the device id or remote id is 0, it returns
	 * silently with no toast, unlike sendCommand. Otherwise the same type and mode check picks
	 * between starting the activity and showing the type-error toast. Mode is only checked, never
	 * passed on.
	 */
	private void startActivityForm(final Context context, int IrtransId, int RemoteId, String RemoteName, int Mode)
	{
		if (IrtransId != 0 && RemoteId != 0)
		{
			if (ToolClass.getDeviceType(IrtransId) == ToolClass.byteConvertInt((byte) 3) &&
					Mode == ToolClass.byteConvertInt((byte) 0))
			{
				// The device id travels under the irtransId extra, alongside the remote id, the
				// remote name and isCall set to false.
				context.startActivity(new Intent(context, RemoteKeyOperation.class).putExtra("irtransId", IrtransId)
																				   .putExtra("remoteId", RemoteId)
																				   .putExtra("nameRemote", RemoteName)
																				   .putExtra("isCall", false));
			}
			else
			{
				com.peldebex.tools.other.Utils.showToast(context, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		}
	}
	
	/**
	 * Sets the caption of preset button one. The seven preset setters below work the same way on
	 * their own buttons, and all of them need the two-argument constructor to have run.
	 */
	public void setRedioOne(String Name_Par)
	{
		btRedioOne.setText(Name_Par);
	}
	
	public void setRedioTwo(String Name_Par)
	{
		btRedioTwo.setText(Name_Par);
	}
	
	public void setRedioThree(String Name_Par)
	{
		btRedioThree.setText(Name_Par);
	}
	
	public void setRedioFour(String Name_Par)
	{
		btRedioFour.setText(Name_Par);
	}
	
	public void setRedioFive(String Name_Par)
	{
		btRedioFive.setText(Name_Par);
	}
	
	public void setRedioSix(String Name_Par)
	{
		btRedioSix.setText(Name_Par);
	}
	
	public void setRedioSeven(String Name_Par)
	{
		btRedioSeven.setText(Name_Par);
	}
	
	public void setRedioEight(String Name_Par)
	{
		btRedioEight.setText(Name_Par);
	}
	

	/**
	 * Remote-id setters store the id used only by the long-press path. A slot whose remote id
	 * stays 0 ignores long presses.
	 */
	public void setAmRemoteId(int Id_Par)
	{
		iAmRemoteId = Id_Par;
	}
	
	public void setFmRemoteId(int Id_Par)
	{
		iFmRemoteId = Id_Par;
	}
	
	public void setLastRemoteId(int Id_Par)
	{
		iLastRemoteId = Id_Par;
	}
	
	public void setNextRemoteId(int Id_Par)
	{
		iNextRemoteId = Id_Par;
	}
	
	public void setRedioOneRemoteId(int Id_Par)
	{
		iRedioOneRemoteId = Id_Par;
	}
	
	public void setRedioTwoRemoteId(int Id_Par)
	{
		iRedioTwoRemoteId = Id_Par;
	}
	
	public void setRedioThreeRemoteId(int Id_Par)
	{
		iRedioThreeRemoteId = Id_Par;
	}
	
	public void setRedioFourRemoteId(int Id_Par)
	{
		iRedioFourRemoteId = Id_Par;
	}
	
	public void setRedioFiveRemoteId(int Id_Par)
	{
		iRedioFiveRemoteId = Id_Par;
	}
	
	public void setRedioSixRemoteId(int Id_Par)
	{
		iRedioSixRemoteId = Id_Par;
	}
	
	public void setRedioSevenRemoteId(int Id_Par)
	{
		iRedioSevenRemoteId = Id_Par;
	}
	
	public void setRedioEightRemoteId(int Id_Par)
	{
		iRedioEightRemoteId = Id_Par;
	}
	

	/**
	 * Remote-name setters store the text sent as nameRemote when the slot's long press opens
	 * RemoteKeyOperation. The value is stored as given, null included.
	 */
	public void setAmRemoteName(String Name_Par)
	{
		cAmRemoteName = Name_Par;
	}
	
	public void setFmRemoteName(String Name_Par)
	{
		cFmRemoteName = Name_Par;
	}
	
	public void setLastRemoteName(String Name_Par)
	{
		cLastRemoteName = Name_Par;
	}
	
	public void setNextRemoteName(String Name_Par)
	{
		cNextRemoteName = Name_Par;
	}
	
	public void setRedioOneRemoteName(String Name_Par)
	{
		cRedioOneRemoteName = Name_Par;
	}
	
	public void setRedioTwoRemoteName(String Name_Par)
	{
		cRedioTwoRemoteName = Name_Par;
	}
	
	public void setRedioThreeRemoteName(String Name_Par)
	{
		cRedioThreeRemoteName = Name_Par;
	}
	
	public void setRedioFourRemoteName(String Name_Par)
	{
		cRedioFourRemoteName = Name_Par;
	}
	
	public void setRedioFiveRemoteName(String Name_Par)
	{
		cRedioFiveRemoteName = Name_Par;
	}
	
	public void setRedioSixRemoteName(String Name_Par)
	{
		cRedioSixRemoteName = Name_Par;
	}
	
	public void setRedioSevenRemoteName(String Name_Par)
	{
		cRedioSevenRemoteName = Name_Par;
	}
	
	public void setRedioEightRemoteName(String Name_Par)
	{
		cRedioEightRemoteName = Name_Par;
	}
}
