/*
 * A four-button scene picker in which each button triggers a stored scene id through
 * DataSend.hostManagement and then broadcasts its own label as the status. The two-argument
 * constructor inflates the layout, initControl finds the buttons and initEvent wires them. init
 * supplies the scene id and mode for each button, and these are read at tap time. The setCustom
 * methods relabel buttons, which also changes the text that is broadcast.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

public class ModulePage_GuestRoom_Scene extends LinearLayout {

	private Button btSceneOne, btSceneTwo, btSceneThree, btSceneFour;
	private int iOneSceneId = 0, iOneMode = 0;
	private int iTwoSceneId = 0, iTwoMode = 0;
	private int iThreeSceneId = 0, iThreeMode = 0;
	private int iFourSceneId = 0, iFourMode = 0;

	/**
	 * This constructor skips inflation and widget lookup, so the button fields stay null and the
	 * setCustom methods need the other constructor.
	 */
	public ModulePage_GuestRoom_Scene(Context context) {
		super(context);
	}

	public ModulePage_GuestRoom_Scene(final Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.modulepage_guestroom_scene_menu, this);

		// initControl must come first, because initEvent attaches listeners to the buttons it
		// finds.
		this.initControl();
		this.initEvent(ctx);
	}

	private void initControl() {
		btSceneOne = (Button) findViewById(R.id.Bt_SceneOne_ModulePageGuestRoomSceneMenu);
		btSceneTwo = (Button) findViewById(R.id.Bt_SceneTwo_ModulePageGuestRoomSceneMenu);
		btSceneThree = (Button) findViewById(R.id.Bt_SceneThree_ModulePageGuestRoomSceneMenu);
		btSceneFour = (Button) findViewById(R.id.Bt_SceneFour_ModulePageGuestRoomSceneMenu);
	}

	private void initEvent(final Context ctx) {
		btSceneOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, iOneSceneId, iOneMode);
				// sendStatus runs after every tap, including taps where sendCommand only showed a
				// toast, so a broadcast does not confirm that a scene was sent.
				sendStatus(ctx, btSceneOne.getText().toString());
			}
		});
		btSceneTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, iTwoSceneId, iTwoMode);
				sendStatus(ctx, btSceneTwo.getText().toString());
			}
		});
		btSceneThree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, iThreeSceneId, iThreeMode);
				sendStatus(ctx, btSceneThree.getText().toString());
			}
		});
		btSceneFour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, iFourSceneId, iFourMode);
				sendStatus(ctx, btSceneFour.getText().toString());
			}
		});
	}

	/**
	 * Takes id/mode pairs for buttons one to four in order. Zero ids are accepted here and
	 * rejected only when the button is tapped.
	 */
	public void init(int iOne_SceneId, int iOne_Mode, final int iTwo_SceneId, final int iTwo_Mode, final int iThree_SceneId,
			final int iThree_Mode, final int iFour_SceneId, final int iFour_Mode) {
		this.iOneSceneId = iOne_SceneId;
		this.iOneMode = iOne_Mode;
		this.iTwoSceneId = iTwo_SceneId;
		this.iTwoMode = iTwo_Mode;
		this.iThreeSceneId = iThree_SceneId;
		this.iThreeMode = iThree_Mode;
		this.iFourSceneId = iFour_SceneId;
		this.iFourMode = iFour_Mode;
	}

	/**
	 * A zero scene id shows the setKeyValue toast, and a mode other than byteConvertInt(0x03)
	 * shows the type-error toast. Only when both checks pass is the scene sent.
	 */
	private void sendCommand(Context ctx, int iSceneId, int iMode) {
		if (iSceneId == 0)
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		else {
			if (iMode != ToolClass.byteConvertInt((byte) 0x03))
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			else {
				// SendWaiting.RunTime is called with 0x0a before the send. The payload is 6
				// followed by the scene id, and the byte cast keeps only its low 8 bits, so ids 1
				// and 257 produce the same byte.
				SendWaiting.RunTime(ctx, 0x0a);
				DataSend.hostManagement(false, (byte) 0x00, (byte) 0x03, new byte[] { (byte) 6, (byte) iSceneId });
			}
		}
	}

	/**
	 * The new text becomes the status this button broadcasts on its next tap.
	 */
	public void setCustomOne(String cName) {
		btSceneOne.setText(cName);
	}

	public void setCustomTwo(String cName) {
		btSceneTwo.setText(cName);
	}

	public void setCustomThree(String cName) {
		btSceneThree.setText(cName);
	}

	public void setCustomFour(String cName) {
		btSceneFour.setText(cName);
	}

	private void sendStatus(Context ctx, String cStatus) {
		ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Status", cStatus));
	}

}
