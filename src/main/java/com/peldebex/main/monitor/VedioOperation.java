/*
 * Shows the IP cameras of one mode, taken from the shared MyArrayList.ipCameraLists, and opens a
 * viewer or an Ezviz account for the tapped row. onCreate sends a host request through DataSend
 * and registers a receiver; the first Broadcast_CameraList broadcast builds the adapter, and later
 * ones reload the rows into it. Mode 0 rows start MonitorView with the row's fields. Mode 1 rows
 * run GetEzopenTokenTask. Code "200" stores the token and opens EZCameraListActivity, while
 * "10011" opens a dialog whose SMS-code and open-service tasks lead back into the token task. The
 * tasks and the receiver share mCameraMode, isInit, mRepeatClick and ezvizSign with the activity.
 */
package com.peldebex.main.monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.videogo.api.TokenController;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.ui.cameralist.EZCameraListActivity;
import com.videogo.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself with ExitApplication in onCreate, and unregisters its receiver only in
 * onDestroy.
 */
public class VedioOperation extends Activity{

	//region 【静态常量】
    public static final String DEVICE_VEDIO_OPERATION_ACTION = "com.ka.action.DEVICE_VEDIO_OPERATION_ACTION";
    //endregion

    //region 【变量定义】
    private boolean   isInit               = true;			//第一次初始化
    /**
     * Set from the "cameraMode" extra; 0 lists device cameras and 1 lists account entries. Any
     * other value still filters rows but sets no title, icon or label.
     */
    private int       mCameraMode          = 0;           	//摄像机模式
    /**
     * Set to false while GetEzopenTokenTask runs so a second tap on a mode 1 row cannot start
     * another task; set back to true in onPostExecute.
     */
    private boolean   mRepeatClick         = true; 	   		//重复点击标识（防止重复出现多个页面的BUG）
    /**
     * The uid of the last tapped mode 1 row, passed to the token task as its only parameter.
     */
    private String    mPhone               = ""; 	   		//手机号
    //endregion

    //region 【控件定义】
    private LinearLayout    layoutTheme     = null;			//主题图层
    private Button          btHome          = null;			//主页按钮
    private TextView        tvTitle         = null;			//标题
    private ListView        lv              = null;			//列表
    private Button          btAdd           = null;			//添加按钮
    /**
     * Stays null until the first camera-list broadcast calls dataAdapter; later broadcasts refresh
     * this same instance.
     */
    private BaseAdapter     listItemAdapter = null;			//数据匹配(主数据处理)
    /**
     * Created at the end of onCreate, so it exists before any row can be tapped; shown and
     * cancelled only by GetEzopenTokenTask.
     */
    private WaitDialog      mWaitDialog     = null;			//等待框

    //endregion

    //region 【集合定义】
    private ArrayList<HashMap<String,Object>>  listImageItem = new ArrayList<>();  //主列表集合
    /**
     * Replaced wholesale in the token task's background thread and read at index 0 in its
     * onPostExecute.
     */
    private ArrayList<HashMap<String,Object>>  ezvizSign     = new ArrayList<>();  //萤石云签名
    //endregion

    //region 【广播注册】
    private BroadcastVedioOperation            ReceiverVedioOperation = null;           //广播接收
    //endregion

    //region【内部类】

    private class ViewHolder {
        /**
         * Cached on each inflated row through setTag so recycled rows skip the findViewById
         * lookups.
         */
        ImageView ivVedio;
        TextView tvName;
        TextView tvUid;
        TextView tvUidLable;
    }
    //endregion

    //region 【生命周期】
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device);

        // Records this activity as InitGw's current context; onRestart sets it again after another
        // screen has taken it.
        InitGw.nowContext = VedioOperation.this;
        ExitApplication.getInstance().addActivity(VedioOperation.this);

        // The mode must be read before initControl and SendCommand, because both the title and the
        // later row filter depend on it.
        mCameraMode = getIntent().getIntExtra("cameraMode",0);
        initControl();
        SendCommand();
        initEvent();

        // The receiver must be registered here because onDestroy unregisters it unconditionally.
        ReceiverVedioOperation = new VedioOperation.BroadcastVedioOperation();  //广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction(DEVICE_VEDIO_OPERATION_ACTION);
        registerReceiver(ReceiverVedioOperation, filter);						//注册

        //等待框初始化
        mWaitDialog = new WaitDialog(VedioOperation.this, android.R.style.Theme_Translucent_NoTitleBar);
        // Not cancelable, so the user cannot dismiss it while a token request is still running.
        mWaitDialog.setCancelable(false);
    }
    
    @Override
	protected void onDestroy() {
        super.onDestroy();
		unregisterReceiver(ReceiverVedioOperation);
	}

    @Override
    protected void onRestart() {
        super.onRestart();
        //刷新处理
        InitGw.nowContext = VedioOperation.this;        //重置当前容器
    }
    //endregion

    //region 【函数定义】
    /**
     * 初始化控件
     */
    private void initControl() {
        //获取控件
        layoutTheme     = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
        btHome          = (Button)        findViewById(R.id.Bt_Return_AddDevice);
        tvTitle         = (TextView)      findViewById(R.id.Tv_Title_AddDevice);
        lv              = (ListView)      findViewById(R.id.Lv_list_AddDevice);
        btAdd           = (Button)        findViewById(R.id.Bt_Add_AddDevice);
        //设置主题背景
        layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));

        // Only modes 0 and 1 set a title; any other mode keeps the layout's default text.
        if (mCameraMode == 0 ) {
            tvTitle.setText(R.string.my_Cameras);
        } else if (mCameraMode ==1) {
            tvTitle.setText(R.string.my_Account);
        }
        btAdd.setVisibility(View.GONE); //隐藏添加按钮
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        btHome.setOnClickListener(new View.OnClickListener() {          //返回按钮事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击处理（跳对应监控页面）
                mCameraMode = Integer.parseInt(listImageItem.get(position).get("mode").toString());
                if (mCameraMode == 0) {
                    // Passes every field of the row as an extra; sysno and mode are stored as
                    // objects in the map and are parsed back to int through toString.
                    startActivity(new Intent(VedioOperation.this, MonitorView.class)
                            .putExtra("sysno",Integer.parseInt(listImageItem.get(position).get("sysno").toString()))
                            .putExtra("mode",Integer.parseInt(listImageItem.get(position).get("mode").toString()))
                            .putExtra("name",listImageItem.get(position).get("name").toString())
                            .putExtra("uid",listImageItem.get(position).get("uid").toString())
                            .putExtra("user",listImageItem.get(position).get("user").toString())
                            .putExtra("pwd",listImageItem.get(position).get("pwd").toString()));
                } else if(mCameraMode == 1 && mRepeatClick) {
                    mPhone = listImageItem.get(position).get("uid").toString();
                    new GetEzopenTokenTask().execute(mPhone);
                }
            }
        });
    }

    /**
     * 加载数组集合
     */
    private void loadArrayList() {
        // Clears the list first so each reload replaces the rows instead of appending duplicates.
        listImageItem.clear();
        // Keeps only cameras whose mode matches; for example, shared modes [0, 1, 0] with mode 0
        // give two rows, taken from indexes 0 and 2.
        for (int i = 0 ; i< ArrayListLength.getIpCameraListsLength() ; i++) {
            if (mCameraMode == MyArrayList.ipCameraLists.get(i).getCameraMode()) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("sysno", MyArrayList.ipCameraLists.get(i).getSysNo());
                map.put("port1", MyArrayList.ipCameraLists.get(i).getPort1());
                map.put("port2", MyArrayList.ipCameraLists.get(i).getPort2());
                map.put("areaId", MyArrayList.ipCameraLists.get(i).getAreaId());
                map.put("mode", MyArrayList.ipCameraLists.get(i).getCameraMode());
                map.put("sort", MyArrayList.ipCameraLists.get(i).getSort());
                map.put("uid", MyArrayList.ipCameraLists.get(i).getUid());
                map.put("name", MyArrayList.ipCameraLists.get(i).getCameraName());
                //Hide
                map.put("user", MyArrayList.ipCameraLists.get(i).getUser());
                map.put("pwd",  MyArrayList.ipCameraLists.get(i).getPwd());
                // The icon is stored as a drawable resource id and is later cast back to Integer
                // in getView.
                if (mCameraMode == 0) {
                    map.put("icon", R.drawable.camera_device);
                } else if (mCameraMode == 1){
                    map.put("icon", R.drawable.camera_user);
                }
                listImageItem.add(map);
            }
        }
    }

    /**
     * 数据填充
     */
    private void dataAdapter() {
        // Rows are loaded before the adapter is created, so getCount is already correct when the
        // list first asks for it.
        loadArrayList();

        listItemAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return listImageItem.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                final ViewHolder holder;
                // A recycled view already carries its ViewHolder as its tag; only new views are
                // inflated and tagged.
                if(view != null) {
                    holder = (ViewHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(VedioOperation.this).inflate(R.layout.item_vedio,null);
                    //第一步加载XML
                    holder = new ViewHolder();
                    //第二步找到控件
                    holder.ivVedio = (ImageView) view.findViewById(R.id.Iv_VedioItem);
                    holder.tvName = (TextView) view.findViewById(R.id.Tv_Value_Name_VedioItem);
                    holder.tvUid = (TextView) view.findViewById(R.id.Tv_Value_Uid_VedioItem);
                    holder.tvUidLable = (TextView) view.findViewById(R.id.Tv_Text_Uid_VedioItem);
                    //第三步设置tag
                    view.setTag(holder);
                }
                //第四步获取数据填充值
                holder.ivVedio.setImageDrawable(InitOther.readBitmapDrawable((Integer)listImageItem.get(position).get("icon")));
                // Name and uid are trimmed for display only; the map keeps the untrimmed values
                // used for the MonitorView extras.
                holder.tvName.setText(listImageItem.get(position).get("name").toString().trim());
                holder.tvUid.setText(listImageItem.get(position).get("uid").toString().trim());
                // Mode 0 labels the second field as a uid and mode 1 as a user, matching what the
                // uid key holds in each mode.
                if (mCameraMode == 0) {
                    holder.tvUidLable.setText(VedioOperation.this.getResources().getString(R.string.uid_IpCamera));
                } else if(mCameraMode == 1) {
                    holder.tvUidLable.setText(VedioOperation.this.getResources().getString(R.string.user_IpCamera));
                }
                return view;
            }
        };
        lv.setAdapter(listItemAdapter);
    }

    /**
     * 弹出手机号输入框
     */
    private void openEzopenServiceDialog() {
        // Builds a dialog with a phone field, a button that requests an SMS code, and an SMS code
        // field.
        LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup smsVerifyView = (ViewGroup)factory.inflate(R.layout.ezviz_openservice_menu,null);
        final EditText etPhone    = (EditText) smsVerifyView.findViewById(R.id.Et_PhoneNumber_MenuEzvizOpenService);
        Button btGetsms           = (Button)   smsVerifyView.findViewById(R.id.Bt_GetSmsCode_MenuEzvizOpenService);
        final EditText etSmscode  = (EditText) smsVerifyView.findViewById(R.id.Et_SmsCode_MenuEzvizOpenService);
        //获取验证码事件
        btGetsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local variable shadows the mPhone field, so typing a number here never
                // changes the field.
                String mPhone = etPhone.getText().toString();
                // An empty phone shows a toast instead of a request; any other text, unchecked,
                // starts GetSmsCodeTask.
                if (!"".equals(mPhone)) {
                    new GetSmsCodeTask(mPhone).execute();
                } else {
                    etPhone.setFocusable(true);
                    Utils.showToast(VedioOperation.this,
                            VedioOperation.this.getResources().getString(R.string.ezviz_please_input_phonenumber_txt));
                }
            }
        });
        //进入萤石云服务验证手机号
        new AlertDialog.Builder(this).setTitle(R.string.ezviz_please_input_phone_txt)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(smsVerifyView)
                .setPositiveButton(R.string.ezviz_open_ys_service, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both fields are passed as typed, without checks, to OpenYSService when
                        // the positive button is pressed.
                        String mPhone   = etPhone.getText().toString();
                        String mSmsCode = etSmscode.getText().toString();
                        new OpenYSService(mPhone, mSmsCode).execute();
                    }
                })
                .setNegativeButton(R.string.cancelBt, null).show();
    }

    //endregion

    //region 【主程序】
    /**
     * 发送命令
     */
    private void SendCommand() {
        // The waiting indicator starts only before the first list arrives; later calls from
        // Broadcast_Updata send without it.
        if(isInit) {
            SendWaiting.RunTime(VedioOperation.this);
        }
        // The request is sent on every call, whether or not the waiting indicator was started.
        DataSend.hostManagement(true, (byte)0, (byte)0x0A, new byte[1]);
    }
    //endregion

    //region 【广播主程序】
    private class BroadcastVedioOperation extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The three extras are checked independently, so one intent can trigger a list reload,
            // a new request and a toast together.
            if(intent.getBooleanExtra("Broadcast_CameraList", false)) {
                SendWaiting.waitOver();
                // The first list builds and attaches the adapter; later lists reload the rows and
                // refresh the adapter that already exists.
                if(isInit){
                    isInit = false;
                    dataAdapter();
                } else {
                    loadArrayList();
                    InitOther.refreshBaseAdapter(listItemAdapter);
                }
            }
            // An update that arrives before the first list still finds isInit true, so SendCommand
            // starts the waiting indicator again.
            if (intent.getBooleanExtra("Broadcast_Updata", false)) {
                SendCommand();
            }
            String cMsg = intent.getStringExtra("Broadcast_Msg");
            // Any non-empty message ends the wait and is shown as a toast.
            if(!TextUtils.isEmpty(cMsg)) {
                SendWaiting.waitOver();
                Utils.showToast(VedioOperation.this, cMsg);
            }
        }
    }
    //endregion

    //region 【外部类】
    /**
     * 获取萤石云Token
     */
    private class GetEzopenTokenTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            // The flag is cleared here, on the UI thread, before the dialog shows, so taps
            // arriving during the request are ignored.
            mRepeatClick = false;
            mWaitDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty when the token controller returns no entries, which onPostExecute treats
            // as a connection failure.
            String mCode = "";
            TokenController tokenController = new TokenController();
            ezvizSign  = tokenController.getAccessToken(params[0]);
            if (ezvizSign.size() > 0) {
                mCode = ezvizSign.get(0).get("code").toString();
            }
            return mCode;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // "200" stores the token and opens the camera list, "10011" opens the service dialog,
            // and an empty code shows a toast; any other code ends silently.
            if("200".equals(result)) {    //获取Token成功
                String mToken = ezvizSign.get(0).get("accessToken").toString();
                EZOpenSDK.getInstance().setAccessToken(mToken);     //保存Token
                startActivity(new Intent(VedioOperation.this, EZCameraListActivity.class));
            } else if ("10011".equals(result)) {                    //未开通萤石云服务
                openEzopenServiceDialog();
            } else if(TextUtils.isEmpty(result)){                   //网络连接不可用
                Utils.showToast(VedioOperation.this,
                        VedioOperation.this.getResources().getString(R.string.connectionStateConnectFailed_Camera_Toast));
            }
            // Runs after every branch, so the tap guard and the wait dialog are always released.
            mRepeatClick = true;
            mWaitDialog.cancel();
        }

    }

    /**
     * 获取验证码
     */
    private class GetSmsCodeTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Remains 0 unless the request throws; a nonzero value forces the failure toast even if a
         * result was returned.
         */
        private int mErrorCode = 0;
        private String mPhone  = "";

        public GetSmsCodeTask(String phone) {
            this.mPhone = phone;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
               return EZOpenSDK.getInstance().getOpenEzvizServiceSMSCode(mPhone);
            } catch (BaseException e) {
                // The exception is turned into a false result, so onPostExecute always runs and
                // always shows one of the two toasts.
                mErrorCode = e.getErrorCode();
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Success needs both no exception and a true result from the request.
            if (mErrorCode == 0 && Boolean.TRUE.equals(result)) {
                Utils.showToast(VedioOperation.this,
                        VedioOperation.this.getResources().getString(R.string.ezviz_get_sms_code));
            } else {
                Utils.showToast(VedioOperation.this,
                        VedioOperation.this.getResources().getString(R.string.ezviz_get_sms_code_fail));
            }
        }
    }

    /**
     * 开通萤石云服务
     */
    private class OpenYSService extends AsyncTask<String, Void, Boolean> {
        private int mErrorCode = 0;
        private String mPhone = "";
        private String mSmsCode = "";

        public OpenYSService(String phone, String smsCode) {
            this.mPhone = phone;
            this.mSmsCode = smsCode;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The SMS code is sent together with the phone number, which must be the one the
                // code was requested for.
                return EZOpenSDK.getInstance().openEzvizService(mPhone,mSmsCode);
            } catch (BaseException e) {
                mErrorCode = e.getErrorCode();
                e.printStackTrace();
            }
            // Reached only after an exception, with mErrorCode already set to that exception's
            // code.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success, the token task runs again with the typed phone, not the tapped row's
            // uid. Any failure shows the same text as a failed SMS request.
            if (mErrorCode == 0 && Boolean.TRUE.equals(result)) {
                new GetEzopenTokenTask().execute(mPhone);
            } else {
                Utils.showToast(VedioOperation.this,
                        VedioOperation.this.getResources().getString(R.string.ezviz_get_sms_code_fail));
            }
        }
    }
    //endregion
}
