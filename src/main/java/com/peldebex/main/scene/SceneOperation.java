/*
 * Runs a scene control screen with four parts: a grid of scenes from the shared scene list, a list
 * of the selected scene's common panels, buttons to execute the scene and toggle video, and a
 * voice command button. Choosing a scene sends a request through DataSend. BRClass then reacts to
 * boolean flags in SCENE_OPERATION_ACTION broadcasts by sending the next request, until the panel
 * list can be built from MyArrayList. mCameraMode picks the video path: 0 attaches an EasynCamera
 * to the Monitor view, and 1 fetches an access token and a camera list, then plays through an
 * EZPlayer on a SurfaceView. isNormalLayer switches between the main layout and a panel-only
 * layout, and the home button and back key both honour it.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SydeDex.R;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.valsalin.Config;
import com.valsalin.Voice_ExecuteScene;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.electrical.RemoteKeyOperation;
import com.peldebex.main.monitor.EasynCamera;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.tools.adapter.SceneOperationModuleAdapter;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.AlarmNotification;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.videogo.api.TokenController;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SceneOperation extends BaseActivity implements IRegisterIOTCListener, SurfaceHolder.Callback, Handler.Callback
{
	/**
	 * Action the receiver listens for. Senders put boolean flags such as Broadcast_CameraList, or
	 * a Broadcast_Msg string, in the intent to choose which steps run.
	 */
	public static final String SCENE_OPERATION_ACTION="com.ka.action.SCENE_OPERATION_ACTION";
	/**
	 * Static, so setIrtransId can set it without an instance; every instance shares it. It is
	 * forwarded as the irtransId extra when a broadcast opens RemoteKeyOperation.
	 */
	private static int iIrtransId=0;
	/**
	 * isCall turns the home button into a return button, turns the alarm button into a menu, and
	 * makes leaving ask for confirmation. isVoiceExecution marks that the next Broadcast_Success
	 * follows a voice command. isTempRefresh makes the next module list refresh the current
	 * adapter instead of building a new one. isNormalLayer is true on the main layout.
	 */
	private boolean isCall=false,isVoiceExecution=false,isTempRefresh=false,isNormalLayer=true;
	/**
	 * iSceneId is the selected scene and is sent in every scene request. mSceneCameraPosition is a
	 * preset number, where 0 means no preset. mCameraMode is 0 for EasynCamera and 1 for EZPlayer.
	 * mEasynStatus is 1 between initCamera and closeCamera.
	 */
	private int iSceneId=0,mVoiceSceneId=0,mSceneCameraPosition=0,mCameraMode=0,mEasynStatus=0;
	/**
	 * mEzvizStatus is 1 while a player is starting or playing, 2 after stopRealPlay and 0 after a
	 * failed player creation; 3 is also treated as active by the checks below.
	 */
	private int iWidth=0,iHeght=0,mEzvizStatus=0;
	/**
	 * getCameraInfo fills the camera fields, and they stay empty when the scene has no matching
	 * camera. mConfirmPwd is the value stored by setRememberPwd once the update is confirmed.
	 */
	private String strName="",strUid="",strUser="",strPwd="",mNewPwd="",mConfirmPwd="";
	private LinearLayout layoutTheme=null,layoutMore=null,layoutExecution=null,layoutPlay=null,layoutMemu=null;
	private LinearLayout layoutVoice=null;
	private Button btReturn=null,btAlarm=null;
	private TextView tvTitle=null,btBack=null;
	private ImageView ivMore=null,ivExecution=null,ivPlay=null,ivVoice=null;
	private GridView gvScene=null;
	private ListView lvSceneModule=null;
	private BRClass brClass=null;
	/**
	 * gridSceneItem holds one map per scene, with keys sceneId, sceneName, sceneIcon and
	 * sceneCameraPosition. listModuleItem holds the panels for the current layer and is cleared
	 * and refilled in place before each adapter refresh.
	 */
	private ArrayList<HashMap<String,Object>> gridSceneItem=new ArrayList<HashMap<String,Object>>(),listModuleItem=new ArrayList<HashMap<String, Object>>();
	private BaseAdapter sceneAdapter=null;
	private SceneOperationModuleAdapter moduleAdapter=null;
	private AlertDialog exitConfirmDialog=null;
	/**
	 * monitor shows the EasynCamera picture; camera is non-null only between initCamera and
	 * closeCamera.
	 */
	private Monitor monitor=null;
	private EasynCamera camera=null;
	private PopupWindow popupWindow=null;
	private AlertDialog pwdDialog=null;
	//百度语音
	private BaiduASRDigitalDialog mDialog=null;
	private DialogRecognitionListener mRecognitionListener=null;
	//萤石视频
	private EZOpenSDK mEZOpenSDK=EZOpenSDK.getInstance();
	/**
	 * Filled by addCameraList and read by position in the camera choice dialog.
	 */
	private List<EZCameraInfo> mCameraListInfo=new ArrayList<EZCameraInfo>();
	private EZCameraInfo mCameraInfo=null;
	private EZPlayer mEzPlayer=null;
	/**
	 * Created in initDataEzviz with this activity as its callback, so player results end up in
	 * handleMessage.
	 */
	private Handler mHandler=null;
	private SurfaceView mRealPlaySv=null;
	/**
	 * The current surface holder, or null while the surface is destroyed; startRealPlay hands it
	 * to the new player.
	 */
	private SurfaceHolder mRealPlaySh=null;
	private WaitDialog mWaitDialog=null;
	/**
	 * False while a token request is running, so a second tap on play does not start another one.
	 */
	private boolean mRepeatClick=true;
	/**
	 * Token response. Its first map carries "code" and, on success, "accessToken".
	 */
	private ArrayList<HashMap<String,Object>> ezvizSign=new ArrayList<HashMap<String, Object>>();
	private BaseAdapter ezvizCameraListAdapter=null;
	
	/**
	 * Steps run in this order: read isCall, size the video area, look up views, attach listeners,
	 * register the receiver, then load the first scene. initView depends on isCall, and the
	 * receiver is in place before loadInterface sends its first request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_operation);

		ExitApplication.getInstance().addActivity(this);
		//getIntent接收情景页面
		isCall=getIntent().getBooleanExtra("isCall", false);
		//初始化屏幕参数
		Point size=new Point();
		// Height is width divided by 1.777, close to 16:9. For example, a 1080 px wide screen
		// gives 1080/1.777 = 607.8, which truncates to 607.
		getWindowManager().getDefaultDisplay().getSize(size);
		iWidth=size.x;
		iHeght=(int) (iWidth/1.777);
		//初始化布局
		initView();
		//初始化事件
		initEvent();
		//初始化广播
		brClass=new BRClass();
		IntentFilter filter=new IntentFilter();
		filter.addAction(SCENE_OPERATION_ACTION);
		this.registerReceiver(brClass, filter);
		//初始化界面
		loadInterface();
		//百度语音识别接口
		mRecognitionListener=new DialogRecognitionListener() {
			public void onResults(Bundle results) {
				ArrayList<String> rs=null;
				if (results!=null) {
					rs=results.getStringArrayList("results_recognition");
				}
				if (rs!=null&&rs.size()>0) {
					Voice_ExecuteScene mVoice=new Voice_ExecuteScene();
					mVoiceSceneId=mVoice.searchScene(rs.get(0));
					if (mVoiceSceneId > 0&&mVoice.isShow) {
						isVoiceExecution=true;
						SendWaiting.RunTime(SceneOperation.this, 10);
						mVoice.executScene(mVoiceSceneId);
					}
				}
			}
		};
		//初始化视频提示框
		mWaitDialog=new WaitDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		mWaitDialog.setCancelable(false);
		//初始化视频界面控件
		initViewEzviz();
	}

	/**
	 * Returns early if sceneList is null. If no scene has a non-zero mode, it hides the monitor,
	 * menu and panel list. Otherwise it selects the first grid entry and starts the request chain
	 * at the first stage whose shared list is still null: group list, then camera list, then scene
	 * camera id.
	 */
	private void loadInterface()
	{
		if (MyArrayList.sceneList!=null) {
			monitor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iHeght));
			// getSceneListLength can be above 0 and gridSceneItem still empty when every scene has
			// mode 0, so the hiding is repeated after the grid is built.
			if (ArrayListLength.getSceneListLength()<1) {
				monitor.setVisibility(View.GONE);
				layoutMemu.setVisibility(View.GONE);
				lvSceneModule.setVisibility(View.GONE);
			}
			if (ArrayListLength.getSceneListLength()>0) {
				loadSceneAdapter();
				if (gridSceneItem.isEmpty()) {
					monitor.setVisibility(View.GONE);
					layoutMemu.setVisibility(View.GONE);
					lvSceneModule.setVisibility(View.GONE);
					return;
				}
				//默认选中第一个情景
				iSceneId=(Integer) gridSceneItem.get(0).get("sceneId");
				mSceneCameraPosition=(Integer) gridSceneItem.get(0).get("sceneCameraPosition");
				tvTitle.setText(gridSceneItem.get(0).get("sceneName").toString());
				if (MyArrayList.deviceGroupList==null) {
					SendWaiting.RunTime(this, 10);
					getGroupList();
				}else if (MyArrayList.cameraList==null) {
					SendWaiting.RunTime(this, 10);
					getCameraList();
				}else {
					SendWaiting.RunTime(this, 10);
					getSceneCameraId();
				}
			}
		}
	}

	/**
	 * Only session state is used from the IOTC listener; the frame, channel and IO control
	 * callbacks are empty.
	 */
	@Override
	public void receiveIOCtrlData(Camera arg0, int arg1, int arg2, byte[] arg3) {							
	}

	@Override
	public void receiveChannelInfo(Camera arg0, int arg1, int arg2) {		
	}

	@Override
	public void receiveFrameInfo(Camera arg0, int arg1, long arg2, int arg3,
			int arg4, int arg5, int arg6) {
	}

	/**
	 * Each result code from 1 to 8 shows its own string resource as a toast; any other code is
	 * ignored.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		switch(resultCode){
		case 1:
			Utils.showToast(this, getResources().getString(R.string.connectionStateConnecting_Camera_Toast));
			break;
		case 2:
			Utils.showToast(this, getResources().getString(R.string.connectionStateConnected_Camera_Toast));
			break;
		case 3:
			Utils.showToast(this, getResources().getString(R.string.connectionStateDisconnected_Camera_Toast));		
			break;
		case 4:
			Utils.showToast(this, getResources().getString(R.string.connectionStateUnknownDevice_Camera_Toast));
			break;
		case 5:
			Utils.showToast(this, getResources().getString(R.string.connectionStateWrongPassword_Camera_Toast));
			break;
		case 6:
			Utils.showToast(this, getResources().getString(R.string.connectionStateTimeout_Camera_Toast));
			break;
		case 7:
			Utils.showToast(this, getResources().getString(R.string.connectionStateUnsupported_Camera_Toast));
			break;
		case 8:
			Utils.showToast(this, getResources().getString(R.string.connectionStateConnectFailed_Camera_Toast));
			break;
		default:
			break;
		}		
	}

	@Override
	public void receiveFrameData(Camera arg0, int arg1, Bitmap arg2) {		
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera arg0, int arg1,
			byte[] arg2, int arg3, int arg4, byte[] arg5, boolean arg6,
			int timestamp) {
	}

	/**
	 * Advances the loading chain and handles command results. Each handler sends the next request,
	 * and the final step builds or refreshes the panel list.
	 */
	private class BRClass extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only while this class is the running activity, so broadcasts that arrive while
			// another page is in front are dropped. The flags are checked one by one, so an intent
			// carrying several flags runs each handler in the order below.
			if ("com.peldebex.main.scene.SceneOperation".equals(ToolClass.getRunningActivityName())) {
				//设备组列表
				if (intent.getBooleanExtra("Broadcast_DeviceGroupList", false)) {
					// If the camera list is still null, it is fetched first; otherwise the chain
					// skips to the scene camera id.
					if (MyArrayList.cameraList==null) {
						getCameraList();
					}else {
						getSceneCameraId();
					}
				}
				//摄像头列表
				if (intent.getBooleanExtra("Broadcast_CameraList", false)) {
					getSceneCameraId();
				}
				//情景摄像头编号
				if (intent.getBooleanExtra("Broadcast_CameraIdList", false)) {
					// Both run on the same flag: the first sends the next request, and the second
					// resolves the scene's camera from lists already held.
					getSceneRemoteKeyName();
					getCameraInfo();	
				}
				//情景常用面板名称
				if (intent.getBooleanExtra("Broadcast_CommonlyKeyName", false)) {
					getSceneCommonlyList();
				}
				//情景常用面板列表
				if (intent.getBooleanExtra("Broadcast_CommonlyList", false)) {
					getSceneCommonlyModuleKeyList();
				}
				//情景常用面板组件列表
				if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyList", false)) {
					// Ends the wait started by loadInterface or a scene tap. After a panel save
					// only the existing adapter is refreshed; otherwise a new adapter is built for
					// iSceneId.
					SendWaiting.waitOver();
					if (isTempRefresh) {
						isTempRefresh=false;
						refreshAdapter();
					}else {
						loadModuleAdapter();
					}
				}
				//情景常用面板保存
				if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyUp", false)) {
					// The save is followed by a fresh module key list request, and the flag makes
					// its reply refresh rather than rebuild.
					isTempRefresh=true;
					getSceneCommonlyModuleKeyList();
				}
				//遥控按键列表
				if (intent.getBooleanExtra("Broadcast_RemoteAllKeyList", false)) {
					InitSystem.stopThread=true;
				}
				//遥控面板
				if (intent.getBooleanExtra("Broadcast_ModuleKeyList", false)) {
					// Opens the remote page for the first entry of sceneCommonlyModuleKeyNameList;
					// with no entries, only the wait ends.
					SendWaiting.waitOver();
					if (ArrayListLength.getSceneCommonlyModuleKeyNameListLength() > 0) {
						startActivity(new Intent(SceneOperation.this, RemoteKeyOperation.class)
						.putExtra("remoteId", MyArrayList.sceneCommonlyModuleKeyNameList.get(0).getRemoteId())
						.putExtra("nameRemote", MyArrayList.sceneCommonlyModuleKeyNameList.get(0).getRemoteName())
						.putExtra("irtransId", iIrtransId)
						.putExtra("isCall", false));
					}
				}
				//情景执行
				if (intent.getBooleanExtra("Broadcast_Success", false)) {
					// For a voice command, selectScene starts a new request chain, so the wait is
					// left to that chain. The toast below reads iSceneId, which selectScene has
					// already set to the voice scene.
					if (isVoiceExecution) {	//语音执行
						isVoiceExecution=false;
						selectScene(mVoiceSceneId,
								ToolClass.getSceneName(mVoiceSceneId),
								ToolClass.getSceneCameraPosition(mVoiceSceneId));
					}else {
						SendWaiting.waitOver();
					}
					Utils.showToast(SceneOperation.this,
							getResources().getString(R.string.sendExecutionCommand_SceneOperation)+":"
							+ToolClass.getSceneName(iSceneId));
				}
				//常用按钮执行
				if (intent.getBooleanExtra("Broadcast_CommonlyExecution", false)) {
					SendWaiting.waitOver();
				}
				//刷新适配器
				if (intent.getBooleanExtra("Broadcast_Refresh", false)) {
					refreshAdapter();
				}
				//安全组设备状态
				if (intent.getBooleanExtra("Broadcast_SecurityGroupState", false)) {
					int mGroupid=intent.getIntExtra("groupId", 0);
					int mGroupstate=intent.getIntExtra("groupState", 0);
					// Group state is updated on a background task; the list refreshes only when
					// the group is found.
					new RefreshGroupStatusAsyncTask(mGroupid, mGroupstate).execute();
				}
				//用户密码更新
				if (intent.getBooleanExtra("Broadcast_UserUp", false)) {
					SendWaiting.waitOver();
					// The password is stored locally only after this confirmation, using the value
					// kept in mConfirmPwd.
					setRememberPwd();
					Utils.showToast(SceneOperation.this, getResources().getString(R.string.seviceRecevie_editPwdSuccess));
				}
				//命令发送处理返回
				String cMsg=intent.getStringExtra("Broadcast_Msg");
				if (!TextUtils.isEmpty(cMsg)) {
					SendWaiting.waitOver();
					Utils.showToast(SceneOperation.this, cMsg);
				}
			}
		}
	}

	/**
	 * Writes a group state into the shared device group list off the main thread and reports
	 * whether a group matched.
	 */
	private class RefreshGroupStatusAsyncTask extends AsyncTask<Void,Void,Boolean>
	{
		int mGroupid=0,mGroupstate=0;

		protected RefreshGroupStatusAsyncTask(int groupid,int groupstate) {
			this.mGroupid=groupid;
			this.mGroupstate=groupstate;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean mResult=false;
			// Stops at the first group with the id, so a later group with the same id keeps its
			// old state.
			for (int i = 0; i < ToolClass.getDeviceGroupLength(); i++) {
				if (MyArrayList.deviceGroupList.get(i).getDeviceGroupId() == mGroupid) {
					MyArrayList.deviceGroupList.get(i).setDeviceGroupState(mGroupstate);
					mResult=true;
					break;
				}
			}
			return mResult;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				refreshAdapter();
			}
		}
	}
	
	/**
	 * Unregisters the receiver registered in onCreate, then stops whichever video source is still
	 * active and closes any open speech dialog.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(brClass);
		if (camera!=null) {
			closeCamera();
		}
		if (mEzPlayer!=null) {
			stopRealPlay();
		}
		if (mDialog!=null) {
			mDialog.dismiss();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The alarm badge is refreshed each time the page comes back into view, except in the
		// isCall mode, where that button is the menu.
		if (!isCall) {
			AlarmNotification.initView(this, btAlarm);
			AlarmNotification.getViewStatus();
		}
	}
	
	/**
	 * Binds every view field used later, so it must run before initEvent and loadInterface. In
	 * isCall mode the home and alarm buttons get return and menu backgrounds instead of the alarm
	 * badge.
	 */
	private void initView()
	{
		layoutTheme=(LinearLayout) findViewById(R.id.Layout_Theme_SceneOperation);
		lvSceneModule=(ListView) findViewById(R.id.Lv_SceneModule_SceneOperation);	
		monitor=(Monitor) findViewById(R.id.Monitor_SceneOperation);
		btReturn=(Button) findViewById(R.id.Bt_Home_SceneOperation);
		tvTitle=(TextView) findViewById(R.id.Tv_Title_SceneOperation);
		btAlarm=(Button) findViewById(R.id.Bt_Alarm_SceneOperation);
		btBack=(Button) findViewById(R.id.Bt_Back_SceneOperation);
		layoutMore=(LinearLayout) findViewById(R.id.Layout_MoreKey_SceneOperation);
		ivMore=(ImageView) findViewById(R.id.Iv_MoreKey_SceneOperation);
		layoutExecution=(LinearLayout) findViewById(R.id.Layout_Execution_SceneOperation);
		ivExecution=(ImageView) findViewById(R.id.Iv_Execution_SceneOperation);
		layoutPlay=(LinearLayout) findViewById(R.id.Layout_Play_SceneOperation);
		ivPlay=(ImageView) findViewById(R.id.Iv_Play_SceneOperation);
		layoutVoice=(LinearLayout) findViewById(R.id.Layout_Voice_SceneOperation);
		ivVoice=(ImageView) findViewById(R.id.Iv_Voice_SceneOperation);
		gvScene=(GridView) findViewById(R.id.Gv_Scene_SceneOperation);
		layoutMemu=(LinearLayout) findViewById(R.id.Layout_Memu);
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		ivMore.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.scene_more));
		ivExecution.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.scene_execution));
		ivPlay.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.scene_play));
		ivVoice.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.scene_voice));
		if (isCall) {
			btReturn.setBackgroundResource(R.drawable.bt_return_bg);
			btAlarm.setBackgroundResource(R.drawable.ic_more_horiz);
		}else {
			AlarmNotification.initView(this, btAlarm);
			AlarmNotification.getViewStatus();
		}
	}
	
	/**
	 * Attaches listeners to the home, alarm, back, more, execute, play and voice controls.
	 */
	private void initEvent()
	{
		btReturn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Same logic as the back key: on the main layer it stops active video, then exits
				// or asks to exit; on the panel layer it only returns to the main layer.
				if (isNormalLayer) {
					//摄像头关闭
					if (mCameraMode==0&&monitor.getVisibility()==View.VISIBLE) {
						closeCamera();
					}else if (mCameraMode==1) {
						if (mRealPlaySv.getVisibility()==View.VISIBLE) {
							// Skipped when the status is 2, because the player was already stopped
							// and released.
							if (mEzvizStatus!=2) {
								stopRealPlay();
							}
						}
					}
					//返回键
					if (isCall) {
						confirmExitDialog();	
					}else {
						finish();
					}
				}else {
					showControl();
				}
			}
		});
		btAlarm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// In isCall mode the alarm button opens the messages/password menu instead of the
				// message list.
				if (isCall) {
					initPopupwindow(v);
				}else {
					AlarmNotification.setViewStatus(false);
					startActivity(new Intent(SceneOperation.this, MessageList.class));
				}
			}
		});
		btBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				showControl();
			}
		});
		layoutMore.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				isNotModulePage();
			}
		});
		layoutExecution.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Sends the execute command for iSceneId. Broadcast_Success or Broadcast_Msg ends
				// the wait.
				SendWaiting.RunTime(SceneOperation.this);
				DataSend.hostManagement(false, (byte) 0x00, (byte) 0x03, new byte[]{6,(byte) iSceneId});
			}
		});
		layoutPlay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// For mode 0, the toast shows only when all three credentials are empty and the
				// monitor is hidden. If the player surface is showing, a tap stops it instead of
				// opening the camera. A second tap on an open monitor closes it.
				if (mCameraMode==0) {		//Easyn摄像头
					if (TextUtils.isEmpty(strUid)&&TextUtils.isEmpty(strUser)
							&&TextUtils.isEmpty(strPwd)&&monitor.getVisibility()==View.GONE) {
						Utils.showToast(SceneOperation.this,getResources().getString(R.string.setCamera_Scene_Toast));
					}else {
						if (monitor.getVisibility()==View.GONE) {
                            if (mRealPlaySv.getVisibility()==View.VISIBLE) {
                            	stopRealPlay();
                            	mRealPlaySv.setVisibility(View.GONE);
                                ivPlay.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.scene_play));
                            }else {
                                initCamera();
                                monitor.setVisibility(View.VISIBLE);
                                ivPlay.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.scene_stop));
                            }
                        }else {
                            closeCamera();
                            monitor.setVisibility(View.GONE);
                            ivPlay.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.scene_play));
                        }
					}
				}else if (mCameraMode==1) {	//萤石摄像头
					// For mode 1, a visible monitor is closed first. Otherwise a UID is needed to
					// request a token, which leads to the camera list dialog. If the surface is
					// already showing, the tap stops playback.
					if (mRealPlaySv.getVisibility()==View.GONE) {
						if (monitor.getVisibility()==View.VISIBLE) {
							closeCamera();
							monitor.setVisibility(View.GONE);
                            ivPlay.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.scene_play));
						}else {
							if (TextUtils.isEmpty(strUid)) {
								Utils.showToast(SceneOperation.this,getResources().getString(R.string.setCamera_Scene_Toast));
							}else {
								//获取萤石访问令牌
			                    if (mRepeatClick) {
									new GetEzopenTokenTask().execute(strUid);
								}
							}
						}
						
					}else {
						stopRealPlay();
						mRealPlaySv.setVisibility(View.GONE);
						ivPlay.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.scene_play));
					}
				}
			}
		});
		layoutVoice.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Only one speech dialog stays open. Its settings come from Config, and its
				// results go to mRecognitionListener.
				if (mDialog != null) {
					mDialog.dismiss();
				}
				Bundle params = new Bundle();
				params.putString("open_api_key", "YOUR_BAIDU_API_KEY");
				params.putString("open_secret_key", "YOUR_BAIDU_SECRET_KEY");
				params.putInt("BaiduASRDigitalDialog_theme",Config.DIALOG_THEME);
				mDialog = new BaiduASRDigitalDialog(SceneOperation.this, params);
				mDialog.setDialogRecognitionListener(mRecognitionListener);
				mDialog.getParams().putInt("prop",Config.CURRENT_PROP);
				mDialog.getParams().putString("language",Config.getCurrentLanguage());
				mDialog.getParams().putBoolean("start_tone_enable",Config.PLAY_START_SOUND);
				mDialog.getParams().putBoolean("end_tone_enable",Config.PLAY_END_SOUND);
				mDialog.getParams().putBoolean("tips_tone_enable", Config.DIALOG_TIPS_SOUND);
				mDialog.show();
			}
		});
	}
	
	/**
	 * The custom layout is set on the window after show(), and both buttons are looked up in that
	 * layout.
	 */
	private void confirmExitDialog()
	{
		//退出确认
		exitConfirmDialog=new AlertDialog.Builder(SceneOperation.this).create();
		exitConfirmDialog.setCanceledOnTouchOutside(false);
		exitConfirmDialog.show();
		exitConfirmDialog.getWindow().setContentView(R.layout.confirm_exit);
		//取消按钮
		exitConfirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				exitConfirmDialog.dismiss();
			}
		});
		//确定按钮
		exitConfirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// When ServiceReceive is running, it is closed before this page finishes;
				// otherwise the page finishes and ToolClass.clearApp runs.
				if (ToolClass.isServiceRunning(SceneOperation.this, "com.peldebex.tools.service.ServiceReceive")) {
					ToolClass.closeService();
					finish();
				}else {
					finish();
					ToolClass.clearApp();
				}
				exitConfirmDialog.dismiss();
			}
		});
	}
	
	/**
	 * Restores the main layout and rebuilds the panel list for layers 0 and 8.
	 */
	private void showControl()
	{
		// Video views are re-shown only when coming back from the panel layer. An open camera
		// (mEasynStatus 1) or active player (status 1 or 3) becomes visible again.
		if (mEasynStatus==1&&!isNormalLayer) {
			monitor.setVisibility(View.VISIBLE);
		}else if ((mEzvizStatus==1||mEzvizStatus==3)&&!isNormalLayer) {
			mRealPlaySv.setVisibility(View.VISIBLE);
		}
		btReturn.setBackgroundResource(R.drawable.bt_home_bg);
		gvScene.setVisibility(View.VISIBLE);
		btBack.setVisibility(View.GONE);
		layoutMore.setVisibility(View.VISIBLE);
		layoutExecution.setVisibility(View.VISIBLE);
		layoutPlay.setVisibility(View.VISIBLE);
		layoutVoice.setVisibility(View.VISIBLE);
		isNormalLayer=true;
		loadModuleArrayList();
		ToolClass.refreshSceneOperationModuleAdapter(moduleAdapter);
	}
	
	/**
	 * Switches to the panel layer with layers 1 and 9. The video views are hidden but not stopped,
	 * and the status fields keep their values so showControl can show them again.
	 */
	private void hideControl()
	{
		monitor.setVisibility(View.GONE);
		mRealPlaySv.setVisibility(View.GONE);
		btReturn.setBackgroundResource(R.drawable.bt_return_bg);
		gvScene.setVisibility(View.GONE);
		btBack.setVisibility(View.VISIBLE);
		layoutMore.setVisibility(View.GONE);
		layoutExecution.setVisibility(View.GONE);
		layoutPlay.setVisibility(View.GONE);
		layoutVoice.setVisibility(View.GONE);
		isNormalLayer=false;
		loadModuleArrayList();
		ToolClass.refreshSceneOperationModuleAdapter(moduleAdapter);
	}
	
	/**
	 * A two-item drop-down under the tapped view: the first item opens the message list and the
	 * second opens the password dialog. Each item dismisses the popup after its action.
	 */
	private void initPopupwindow(View view)
	{
		View popupView=getLayoutInflater().inflate(R.layout.menu_popup_titlebar, null, false);
		TextView tvMsg=(TextView) popupView.findViewById(R.id.tv_itemone_menupopuptitlebar);
		TextView tvPwd=(TextView) popupView.findViewById(R.id.tv_itemtwo_menupopuptitlebar);
		tvMsg.setText(getResources().getString(R.string.messageText_MainPage));
		tvPwd.setText(getResources().getString(R.string.editPassWord));
		tvMsg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SceneOperation.this, MessageList.class));
				popupWindow.dismiss();
			}
		});
		tvPwd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				editPwdDialog();
				popupWindow.dismiss();
			}
		});
		popupWindow=new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAsDropDown(view, 0, 0);
	}
	
	/**
	 * A new-password dialog with the old-password row hidden. Clearing FLAG_ALT_FOCUSABLE_IM lets
	 * the soft keyboard open for the fields in this AlertDialog.
	 */
	private void editPwdDialog()
	{
		pwdDialog=new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_password);
		LinearLayout llOldPwd=(LinearLayout) pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
		final EditText etNewPwd=(EditText) pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText etConfirmPwd=(EditText) pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);
		llOldPwd.setVisibility(View.GONE);
		// Both fields accept at most 16 characters; input is trimmed when read, so "abc " counts
		// as "abc".
		etNewPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		etConfirmPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {	
				mNewPwd=etNewPwd.getText().toString().trim();
				mConfirmPwd=etConfirmPwd.getText().toString().trim();
				// Checks run in order: empty new password, empty confirmation, mismatch. Only
				// matching values are sent, and they are saved locally later, when
				// Broadcast_UserUp arrives.
				if (TextUtils.isEmpty(mNewPwd)) {
					Utils.showToast(SceneOperation.this, getResources().getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
				}else if (TextUtils.isEmpty(mConfirmPwd)){
					Utils.showToast(SceneOperation.this, getResources().getString(R.string.confirmPassword));
					etConfirmPwd.requestFocus();
				}else if (mNewPwd.equals(mConfirmPwd)) {
					SendWaiting.RunTime(SceneOperation.this);
					ToolClass.UpdateUserPwd(mConfirmPwd);
					pwdDialog.cancel();
				}else{
					Utils.showToast(SceneOperation.this, getResources().getString(R.string.errorPassWord_Toast));
					etConfirmPwd.requestFocus();
				}
			}
		});
		pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				pwdDialog.cancel();
			}
		});
	}
	
	/**
	 * commit() writes the preference synchronously and replaces the remembered login password.
	 */
	private void setRememberPwd()
	{
		SharedPreferences sp=getSharedPreferences("loginPref", MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString("loginPref_Pwd", mConfirmPwd);
		editor.commit();
	}
	
	/**
	 * Rebuilds the grid data from the shared scene list and skips scenes with mode 0. For example,
	 * modes [0, 2, 1] give two entries, starting with the scene at index 1.
	 */
	private void loadSceneArrayList()
	{
		gridSceneItem.clear();
		for (int i=0;i<ArrayListLength.getSceneListLength();i++) {
			if(MyArrayList.sceneList.get(i).getSceneMode() != 0){
				HashMap<String,Object> map=new HashMap<String, Object>();
				map.put("sceneId", MyArrayList.sceneList.get(i).getSceneId());
				map.put("sceneName", MyArrayList.sceneList.get(i).getSceneName());
				map.put("sceneIcon", ToolClass.getSceneImage(MyArrayList.sceneList.get(i).getSceneIcon()));
				map.put("sceneCameraPosition", MyArrayList.sceneList.get(i).getCameraPosition());
				gridSceneItem.add(map);
			}
		}
	}
	
	/**
	 * The click listener sits on the icon, not on the grid item. getItem and getItemId return
	 * placeholders, so the grid's own item callbacks have nothing to use.
	 */
	private void loadSceneAdapter()
	{
		loadSceneArrayList();
		sceneAdapter=new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder=null;
				if (convertView != null) {
					holder=(ViewHolder)convertView.getTag();
				}else {
					convertView=LayoutInflater.from(SceneOperation.this).inflate(R.layout.item_grid_imagetext, null);
					holder=new ViewHolder();
					holder.ivSceneIcon=(ImageView) convertView.findViewById(R.id.Iv_GridImageTextItem);
					holder.tvSceneName=(TextView) convertView.findViewById(R.id.Tv_GridImageTextItem);
					convertView.setTag(holder);
				}
				// sceneIcon holds a drawable resource id produced by ToolClass.getSceneImage.
				holder.ivSceneIcon.setImageDrawable(ToolClass.readBitmapDrawable((Integer)gridSceneItem.get(position).get("sceneIcon")));
				holder.tvSceneName.setText(gridSceneItem.get(position).get("sceneName").toString().trim());
				//更换字体大小
				int size=(int) getResources().getDimension(R.dimen.textSize_moresmall);
				// getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to
				// avoid scaling it twice.
				holder.tvSceneName.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
				holder.ivSceneIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SendWaiting.RunTime(SceneOperation.this, 10);
						selectScene(Integer.parseInt(gridSceneItem.get(position).get("sceneId").toString()),
									gridSceneItem.get(position).get("sceneName").toString(),
									Integer.parseInt(gridSceneItem.get(position).get("sceneCameraPosition").toString()));
					}
				});
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return gridSceneItem.size();
			}
		};
		gvScene.setAdapter(sceneAdapter);
	}
	
	/**
	 * Caches the two views of a recycled grid cell through the view tag.
	 */
	private class ViewHolder
	{
		ImageView ivSceneIcon=null;
		TextView tvSceneName=null;
	}

	/**
	 * Updates the selected scene, preset and title, then requests the scene camera id; the
	 * receiver takes the chain from there.
	 */
	private void selectScene(int sceneId,String strSceneName,int mCameraPosition)
	{
		iSceneId=sceneId;
		//保存摄像机位
		mSceneCameraPosition=mCameraPosition;
		tvTitle.setText(strSceneName);
		//获取摄像头编号
		getSceneCameraId();
	}
	
	/**
	 * A new adapter is built around listModuleItem each time the chain completes, bound to the
	 * scene id current at that moment.
	 */
	private void loadModuleAdapter()
	{
		loadModuleArrayList();
		moduleAdapter=new SceneOperationModuleAdapter(this, listModuleItem, iSceneId);
		lvSceneModule.setAdapter(moduleAdapter);
	}
	
	/**
	 * Keeps panels whose layer matches the current layout: 0 and 8 on the main layer, 1 and 9 on
	 * the panel layer. For example, a layer 9 entry appears only after hideControl. An empty
	 * result hides the list on the main layer but keeps it visible on the panel layer.
	 */
	private void loadModuleArrayList()
	{
		listModuleItem.clear();
		for (int i=0;i<ArrayListLength.getSceneCommonlyListLength();i++) {
			//保存特定面板
			int iLayer=MyArrayList.sceneCommonlyList.get(i).getLayer();
			int iDeviceLayer=isNormalLayer?0:1;
			int iPageLayer=isNormalLayer?8:9;
			if (iLayer==iDeviceLayer||iLayer==iPageLayer) {
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("sysnoId", MyArrayList.sceneCommonlyList.get(i).getSysNo());
				map.put("sceneId", MyArrayList.sceneCommonlyList.get(i).getSceneId());
				map.put("deviceId", MyArrayList.sceneCommonlyList.get(i).getDeviceId());
				map.put("noteNoId", MyArrayList.sceneCommonlyList.get(i).getNoteNo());
				map.put("layer", MyArrayList.sceneCommonlyList.get(i).getLayer());
				map.put("sort", MyArrayList.sceneCommonlyList.get(i).getSort());
				map.put("name", MyArrayList.sceneCommonlyList.get(i).getCommlayName());
				listModuleItem.add(map);
			}
		}
		//判断情景常用列表是否为空
		if (!listModuleItem.isEmpty()) {
			lvSceneModule.setVisibility(View.VISIBLE);
		}else {
			if (isNormalLayer) {
				lvSceneModule.setVisibility(View.GONE);
			}else {
				lvSceneModule.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Rebuilds the data in place and notifies the current adapter without creating a new one.
	 */
	private void refreshAdapter()
	{
		loadModuleArrayList();
		ToolClass.refreshSceneOperationModuleAdapter(moduleAdapter);
	}
	
	/**
	 * The first layer 9 entry whose device id counts as a module page opens that page. If none
	 * does, the screen switches to the panel layer.
	 */
	private void isNotModulePage()
	{
		for (int i=0;i<ArrayListLength.getSceneCommonlyListLength();i++) {
			if (MyArrayList.sceneCommonlyList.get(i).getLayer()==9) {
				if (ToolClass.isModulePage(MyArrayList.sceneCommonlyList.get(i).getDeviceId())) {
					openModulePage(MyArrayList.sceneCommonlyList.get(i).getSysNo(),
							MyArrayList.sceneCommonlyList.get(i).getDeviceId(),
							MyArrayList.sceneCommonlyList.get(i).getCommlayName());
					return;
				}
			}
		}
		//转化控制页面
		hideControl();
	}
	
	/**
	 * Device ids 12 to 18 and 21 each open a matching page activity, which receives the panel's
	 * sysno, the current scene id and the panel name. Any other id does nothing.
	 */
	private void openModulePage(int sysnoCommonly,int modePage,String pageName)
	{
		switch (modePage) {
		case 12:
			startActivity(new Intent(this, SceneModulePageMovie.class)
			.putExtra("sysnoCommonly", sysnoCommonly)
			.putExtra("sceneId", iSceneId)
			.putExtra("sceneName", pageName));
			break;
		case 13:
			startActivity(new Intent(this, SceneModulePageTv.class)
			.putExtra("sysnoCommonly", sysnoCommonly)
			.putExtra("sceneId", iSceneId)
			.putExtra("sceneName", pageName));
			break;
		case 14:
			startActivity(new Intent(this, SceneModulePageKtv.class)
			.putExtra("sysnoCommonly", sysnoCommonly)
			.putExtra("sceneId", iSceneId)
			.putExtra("sceneName", pageName));
			break;
		case 15:
			startActivity(new Intent(this, SceneModulePageMeeting.class)
			.putExtra("sysnoCommonly", sysnoCommonly)
			.putExtra("sceneId", iSceneId)
			.putExtra("sceneName", pageName));
			break;
		case 16:
			startActivity(new Intent(this, SceneModulePageSleep.class)
			.putExtra("sysnoCommonly", sysnoCommonly)
			.putExtra("sceneId", iSceneId)
			.putExtra("sceneName", pageName));
			break;
		case 17:
			startActivity(new Intent(this, SceneModulePageMusic.class)
			.putExtra("sysnoCommonly", sysnoCommonly)
			.putExtra("sceneId", iSceneId)
			.putExtra("sceneName", pageName));
			break;
		case 18:
			startActivity(new Intent(this, SceneModulePageRedio.class)
			.putExtra("sysnoCommonly", sysnoCommonly)
			.putExtra("sceneId", iSceneId)
			.putExtra("sceneName", pageName));
			break;
		case 21:
			startActivity(new Intent(this, SceneModulePageGuestRoom.class)
			.putExtra("sysnoCommonly", sysnoCommonly)
			.putExtra("sceneId", iSceneId)
			.putExtra("sceneName", pageName));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends a request with a one-byte zero payload; its result reaches this page through the
	 * Broadcast_DeviceGroupList flag.
	 */
	private void getGroupList(){
		DataSend.hostManagement(true, (byte)0x00, (byte)0x0C, new byte[1]);
	}

	private void getCameraList(){
		DataSend.hostManagement(true, (byte)0x00, (byte)0x0A, new byte[1]);
	}
	
	protected void getSceneCameraId() {
		// The scene id goes out in one byte, so only its low 8 bits are sent; for example, 300 is
		// sent as 44.
		DataSend.hostManagement(true, (byte)0x00, (byte)0x03, new byte[]{26,(byte) iSceneId});
	}
	
	private void getSceneCommonlyList(){
		DataSend.hostManagement(true, (byte)0x00, (byte)0x03, new byte[]{64,(byte)iSceneId});
	}
	
	private void getSceneCommonlyModuleKeyList(){
		DataSend.hostManagement(true, (byte)0x00, (byte)0x03, new byte[]{80,(byte)iSceneId});
	}
	
	private void getSceneRemoteKeyName(){
		DataSend.hostManagement(true, (byte)0x00, (byte)0x04, new byte[]{22,(byte)iSceneId});
	}
	
	/**
	 * Uses only the first entry of sceneCameraIdList and matches it against the camera list by
	 * SysNo. On a match, it copies the mode and credentials, and moves an open camera with the
	 * same UID to the preset.
	 */
	private void getCameraInfo()
	{
		if(ArrayListLength.getSceneCameraIdListLength()>0){
			mCameraMode=0;
			strName="";
			strUid="";
			strUser="";
			strPwd="";
			for(int i=0;i<ArrayListLength.getCameraListLength();i++){
				if(MyArrayList.sceneCameraIdList.get(0).getCameraSysNo()==MyArrayList.cameraList.get(i).getSysNo()){
					//保存摄像头UID等
					mCameraMode=MyArrayList.cameraList.get(i).getCameraMode();
					strName=MyArrayList.cameraList.get(i).getCameraName();
					strUid=MyArrayList.cameraList.get(i).getUid();
					strUser=MyArrayList.cameraList.get(i).getUser();
					strPwd=MyArrayList.cameraList.get(i).getPwd();
					if (camera!=null) {
						if (strUid.equals(camera.getUID())&&mSceneCameraPosition>0) {
							cameraGoto();
						}
					}
					break;
				}
			}
		}else{
			strName="";
			strUid="";
			strUser="";
			strPwd="";
		}
	}
	
	/**
	 * Order matters: listener, then attach to the monitor, global init, connect, start channel 0,
	 * audio format request, then display. closeCamera undoes these steps in reverse. The preset is
	 * applied only when it is above 0.
	 */
	private void initCamera()
	{
		mEasynStatus=1;
		camera=new EasynCamera(strName, strUid, strUser, strPwd);
		camera.registerIOTCListener(this);
		monitor.attachCamera(camera, 0);
		Camera.init(); 
		camera.connect(camera.getUID());
		camera.start(0, strUser, camera.getPassword());
		camera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
		camera.startShow(0, true, true, true);
		if (mSceneCameraPosition>0) {
			cameraGoto();
		}
	}
	
	/**
	 * The status is cleared first. Any exception during teardown is printed and swallowed, so the
	 * caller's visibility changes still run.
	 */
	private void closeCamera()
	{
		mEasynStatus=0;
		try {
			monitor.deattachCamera();
			camera.unregisterIOTCListener(this);
			camera.stopListening(0);
			camera.stopShow(0);
			camera.stop(0);
			camera.disconnect();
			camera=null;
			Camera.uninit();					
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Presets are sent zero-based, so a position of 3 is sent as 2. Callers check that the
	 * position is above 0 before calling.
	 */
	private void cameraGoto()
	{
		//转到情景预置位
		camera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0x0c, 
				(byte)(mSceneCameraPosition-1), (byte)0, (byte)0, (byte)0, (byte)0));
	}

	/**
	 * The back key is handled only on its first press, not on held-key repeats. It follows the
	 * home button's logic and is always consumed; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean mResult=true;
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
			//返回键判断
			if (isNormalLayer) {
				//摄像头关闭
				if (mCameraMode==0&&monitor.getVisibility()==View.VISIBLE) {
					closeCamera();
				}else if (mCameraMode==1) {
					if (mRealPlaySv.getVisibility()==View.VISIBLE) {
						if (mEzvizStatus!=2) {
							stopRealPlay();
						}
					}
				}
				//返回键
				if (isCall) {
					confirmExitDialog();	
				}else {
					finish();
				}
			}else {
				showControl();
			}
		}else {
			mResult=super.onKeyDown(keyCode, event);
		}
		return mResult;
	}
	
	/**
	 * Sets the shared id that the next remote page opened from this screen receives.
	 */
	public static void setIrtransId(int irtransId){
		iIrtransId=irtransId;
	}

	/**
	 * Fetches up to 999 cameras starting at page 0. A BaseException gives null, which shows a
	 * failure toast. The wait dialog closes in both cases.
	 */
	private class GetCamersInfoListTask extends AsyncTask<Void,Void,List<EZCameraInfo>>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<EZCameraInfo> doInBackground(Void... params) {
			List<EZCameraInfo> result=null;
			try {
				result=mEZOpenSDK.getCameraList(0, 999);
			} catch (BaseException e) {							
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(List<EZCameraInfo> result) {
			super.onPostExecute(result);
			if (result!=null) {
				addCameraList(result);
				showEzvizCameraListDialog();
			} else {
				Utils.showToast(SceneOperation.this,getResources().getString(R.string.ezviz_downCameraListFiled));
			}
			mWaitDialog.cancel();
		}
	}

	/**
	 * Replaces the held list with the fetched items in their original order.
	 */
	private void addCameraList(List<EZCameraInfo> result)
	{
		int count=result.size();
		mCameraListInfo.clear();
		for (int i = 0; i < count; i++) {
			EZCameraInfo item=result.get(i);
			mCameraListInfo.add(item);		
		}
	}

	/**
	 * Lets the user pick one fetched camera. An empty list shows the placeholder text instead. A
	 * tap stores the camera, starts playback and closes the dialog.
	 */
	private void showEzvizCameraListDialog()
	{
		final AlertDialog ezvizCameraListDialog=new AlertDialog.Builder(this).create();
		ezvizCameraListDialog.show();
		ezvizCameraListDialog.setCanceledOnTouchOutside(true);
		ezvizCameraListDialog.getWindow().setContentView(R.layout.menu_list_choice);
		TextView tvTitle=(TextView) ezvizCameraListDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
		tvTitle.setText(getResources().getString(R.string.cameraList_SystemSet));
		Button btCancel=(Button) ezvizCameraListDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
		btCancel.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				ezvizCameraListDialog.cancel();
			}
		});
		ListView lvList=(ListView) ezvizCameraListDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		TextView tvText=(TextView) ezvizCameraListDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
		if (mCameraListInfo.size()==0) {
			lvList.setVisibility(View.GONE);
			tvText.setVisibility(View.VISIBLE);
		}
		ezvizCameraListAdapter=new BaseAdapter() {		
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				HodlerEzviz holder=null;
				if (convertView != null) {
					holder=(HodlerEzviz) convertView.getTag();
				}else {
					convertView=LayoutInflater.from(SceneOperation.this).inflate(R.layout.item_device, null);
					holder=new HodlerEzviz();
					holder.ivVedio=(ImageView) convertView.findViewById(R.id.deviceItemIconIv);
					holder.tvName=(TextView) convertView.findViewById(R.id.deviceItemNameTv);
					convertView.setTag(holder);
				}
				holder.ivVedio.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.camera_device));
				holder.tvName.setText(mCameraListInfo.get(position).getCameraName());
				return convertView;
			}			
			@Override
			public long getItemId(int position) {	
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public int getCount() {
				return mCameraListInfo.size();
			}
		};
		lvList.setAdapter(ezvizCameraListAdapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				initDataEzviz(position);
				startRealPlay();
				ezvizCameraListDialog.cancel();
			}
		});
	}
	
	private class HodlerEzviz
	{
		ImageView ivVedio;
		TextView tvName;
	}
	
	/**
	 * Must run before startRealPlay, which passes both the handler and the chosen camera to the
	 * player.
	 */
	private void initDataEzviz(int position) 
	{
		mHandler=new Handler(this);
		mCameraInfo=mCameraListInfo.get(position);
	}
	
	private void initViewEzviz()
	{
		mRealPlaySv=(SurfaceView) findViewById(R.id.Ezviz_RealPlay_SceneOperation);
		mRealPlaySv.getHolder().addCallback(this);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
	}

	/**
	 * The holder is kept even when no player exists, so a player created later can draw on it.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mEzPlayer!=null) {
			mEzPlayer.setSurfaceHold(holder);
		}
		mRealPlaySh=holder;
	}

	/**
	 * Detaches the player from the dead surface so it does not keep drawing to it.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mEzPlayer!=null) {
			mEzPlayer.setSurfaceHold(null);
		}
		mRealPlaySh=null;
	}
	
	/**
	 * 102 is posted on a successful start and swaps the monitor for the player surface. 103 is
	 * posted on failure and stops the player. Both close the wait dialog.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 102:
			monitor.setVisibility(View.GONE);
			mRealPlaySv.setVisibility(View.VISIBLE);
			ivPlay.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.scene_stop));
			mWaitDialog.cancel();
			break;
		case 103:
			stopRealPlay();
			mWaitDialog.cancel();
			break;
		}
		return false;
	}

	/**
	 * Returns early if playback is already active or the network is down. The status is set to 1
	 * before the player is created on a worker thread. The handler and surface are set before
	 * startRealPlay is called, and its result is posted back as message 102 or 103.
	 */
	private void startRealPlay() 
	{
		if (mEzvizStatus==1||mEzvizStatus==3) {
			return ;
		}
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			return;
		}
		mEzvizStatus=1;
		mWaitDialog.show();
		if (mCameraInfo==null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mCameraInfo==null) {
					mWaitDialog.cancel();
					return ;
				}
				
				mEzPlayer=mEZOpenSDK.createPlayer(SceneOperation.this, mCameraInfo.getCameraId());
				if (mEzPlayer==null) {
					mEzvizStatus=0;
					mWaitDialog.cancel();
					return ;
				}
				mEzPlayer.setHandler(mHandler);
				mEzPlayer.setSurfaceHold(mRealPlaySh);
				Message mMsg=new Message();
				if (mEzPlayer.startRealPlay()) {
					mMsg.what=102;
				}else {
					mMsg.what=103;
				}
				mHandler.sendMessage(mMsg);
			}
		}).start();
	}
	
	/**
	 * Sets status 2 so the home and back handlers skip a second stop. It releases the player if
	 * there is one and always hides the surface.
	 */
	private void stopRealPlay()
	{
		mEzvizStatus=2;
		if (mEzPlayer!=null) {
			mEzPlayer.stopRealPlay();
			mEZOpenSDK.releasePlayer(mEzPlayer);
			mEzPlayer=null;
		}
		mRealPlaySv.setVisibility(View.GONE);
	}
	
	/**
	 * Gets an access token for strUid. Only a "200" code sets the token and starts the camera list
	 * task; an empty response gives "", which fails like any other code. mRepeatClick is restored
	 * either way.
	 */
	private class GetEzopenTokenTask extends AsyncTask<String,Integer,String>
	{
		@Override
		protected void onPreExecute() {
			mRepeatClick=false;
			mWaitDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String mCode="";
			TokenController tokenController=new TokenController();
			ezvizSign=tokenController.getAccessToken(params[0]);
			if (ezvizSign.size()>0) {
				mCode=ezvizSign.get(0).get("code").toString();
			}
			return mCode;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("200".equals(result)) {
				String mToken=ezvizSign.get(0).get("accessToken").toString();
				mEZOpenSDK.setAccessToken(mToken);
				new GetCamersInfoListTask().execute();
			}else {
				mWaitDialog.cancel();
				Utils.showToast(SceneOperation.this, getResources().getString(R.string.connectionStateConnectFailed_Camera_Toast));
			}
			mRepeatClick=true;
		}
	}
}
