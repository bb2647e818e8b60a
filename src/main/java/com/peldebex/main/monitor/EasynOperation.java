/*
 * Shows the cameras of one mode, taken from the shared camera list, and for account rows gets an
 * access token before opening the EZOpenSDK camera list screen. onCreate reads the mode, registers
 * a receiver and sends a host command; the receiver builds or refreshes the list whenever a
 * camera-list broadcast arrives. Tapping a mode 0 row opens EasynView with that row's fields.
 * Tapping a mode 1 row runs GetEzopenTokenTask: result code "200" opens the camera list, and
 * "10011" shows a phone and SMS-code dialog whose tasks end by running the token task again.
 * listImageItem, mCameraMode, mRepeatClick and ezvizSign are shared across these steps.
 */
package com.peldebex.main.monitor;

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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.videogo.api.TokenController;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.ui.cameralist.EZCameraListActivity;
import com.videogo.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class EasynOperation extends BaseActivity {

    /**
     * 广播传递事件
     */
    private BroadcastVedioOperation ReceiverVedioOperation = null;

    /**
     * The action the receiver is registered for; a broadcast must carry exactly this action to
     * reach this screen.
     */
    public static final String DEVICE_VEDIO_OPERATION_ACTION="com.ka.action.DEVICE_VEDIO_OPERATION_ACTION";

    /**
     * Stays true until the first camera-list broadcast arrives. It decides whether SendCommand
     * shows the waiting indicator and whether the receiver builds the adapter or only refreshes
     * it.
     */
    private boolean 	        isInit   = true;
    /**
     * Set from the "cameraMode" intent extra, with 0 as the default. The values 0 and 1 choose the
     * title, the row filter, the icon and the UID label; any other value matches only rows of that
     * mode and leaves those texts unset.
     */
    private int                 mCameraMode   = 0;

    //给ezviz传用户设备的token
    private  boolean            mRepeatClick = true;
    /**
     * Holds the uid of the tapped account row, which is passed to the token task as its only
     * parameter.
     */
    private  String             mPhone = "";

    /**
     * 控件的定义
     */
    private LinearLayout 	  layoutTheme   = null;
    private Button 			  btHome        = null;
    private TextView          tvTitle       = null;
    private ListView 		  lv            = null;
    private Button			  btAdd         = null;

    /**
     * Stays null until the first camera-list broadcast calls dataAdapter. The refresh path only
     * runs after isInit is false, so it never sees a null adapter.
     */
    private BaseAdapter listItemAdapter = null;
    /**
     * Not cancelable, so the user cannot dismiss it while a token request is running;
     * GetEzopenTokenTask shows it and cancels it.
     */
    private WaitDialog mWaitDialog = null;

    /**
     * 集合的定义
     */
    private ArrayList<HashMap<String, Object>> listImageItem   = new ArrayList<HashMap<String, Object>>();
    /**
     * Replaced on the background thread in doInBackground and read on the main thread in
     * onPostExecute. Only the first map's "code" and "accessToken" entries are used.
     */
    private ArrayList<HashMap<String, Object>> ezvizSign       = new ArrayList<HashMap<String, Object>>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device);
        ExitApplication.getInstance().addActivity(this);
        mCameraMode = getIntent().getIntExtra("cameraMode", 0);
        initControl();
        initEvent();

        // 动态注册广播
        ReceiverVedioOperation = new BroadcastVedioOperation();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DEVICE_VEDIO_OPERATION_ACTION);
        registerReceiver(ReceiverVedioOperation, filter);
        SendCommand();

        mWaitDialog = new WaitDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        mWaitDialog.setCancelable(false);
    }

    private void initControl() {
        layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
        btHome      = (Button)       findViewById(R.id.Bt_Return_AddDevice);
        tvTitle     = (TextView)     findViewById(R.id.Tv_Title_AddDevice);
        lv          = (ListView)     findViewById(R.id.Lv_list_AddDevice);
        btAdd       = (Button)       findViewById(R.id.Bt_Add_AddDevice);

        layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
        // Only modes 0 and 1 set a title; any other mode keeps whatever text the layout gives.
        if (mCameraMode == 0){
            tvTitle.setText(R.string.my_Cameras);
        } else if(mCameraMode == 1){
            tvTitle.setText(R.string.my_Account);
        }
        btAdd.setVisibility(View.GONE);
    }


    private void initEvent() {
        // 返回
        btHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The mode is read back from the tapped row. loadArrayList keeps only rows whose
                // mode equals mCameraMode, so this normally leaves the value unchanged.
                mCameraMode = Integer.parseInt(listImageItem.get(position).get("mode").toString());
                if(mCameraMode == 0){
                    // sysno and mode are passed as ints and the rest as strings. Each toString
                    // call needs its key to be present, and loadArrayList puts every one of these
                    // keys into each row.
                    startActivity(new Intent(EasynOperation.this,EasynView.class)
                            .putExtra("sysno",Integer.parseInt(listImageItem.get(position).get("sysno").toString()))
                            .putExtra("mode", Integer.parseInt(listImageItem.get(position).get("mode").toString()))
                            .putExtra("name", listImageItem.get(position).get("name").toString())
                            .putExtra("uid", listImageItem.get(position).get("uid").toString())
                            .putExtra("user", listImageItem.get(position).get("user").toString())
                            .putExtra("pwd", listImageItem.get(position).get("pwd").toString())
                    );
                }else if(mCameraMode == 1 ){
                    // mRepeatClick is false from the token task's onPreExecute until its
                    // onPostExecute, so taps during a running request are ignored.
                    if(mRepeatClick) {
                        mPhone = listImageItem.get(position).get("uid").toString();
                        new GetEzopenTokenTask().execute(mPhone);
                    }
                }
            }
        });

    }

    /**
     * 读取列表值
     */
    private void loadArrayList() {
        // Clearing the list first stops rows from being duplicated when later broadcasts reload
        // it.
        listImageItem.clear();
        // The bound comes from ArrayListLength.getCameraListLength, and the loop indexes
        // MyArrayList.cameraList up to that bound. Rows of other modes are skipped, so the list
        // can end up empty.
        for (int i = 0; i < ArrayListLength.getCameraListLength(); i++) {
            if (mCameraMode == MyArrayList.cameraList.get(i).getCameraMode()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("sysno", MyArrayList.cameraList.get(i).getSysNo());
                map.put("port1", MyArrayList.cameraList.get(i).getPort1());
                map.put("port2", MyArrayList.cameraList.get(i).getPort2());
                map.put("areaId", MyArrayList.cameraList.get(i).getAreaId());
                map.put("mode", MyArrayList.cameraList.get(i).getCameraMode());
                map.put("sort", MyArrayList.cameraList.get(i).getSort());
                map.put("uid", MyArrayList.cameraList.get(i).getUid());
                map.put("name", MyArrayList.cameraList.get(i).getCameraName());
                map.put("user", MyArrayList.cameraList.get(i).getUser());
                map.put("pwd", MyArrayList.cameraList.get(i).getPwd());
                // "icon" is set only for modes 0 and 1. getView casts this entry to Integer.
                if (mCameraMode == 0) {
                    map.put("icon", R.drawable.camera_device);
                } else if (mCameraMode == 1) {
                    map.put("icon", R.drawable.camera_user);
                }
                listImageItem.add(map);
            }
        }
    }


    /**
     * 填充 BaseAdpter
     */
    private void dataAdapter() {
        // The rows are loaded first, so getCount is correct as soon as the adapter is attached.
        loadArrayList();
        /**
         * 添加并且显示
         */
        listItemAdapter = new BaseAdapter() {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A recycled row already carries its ViewHolder as a tag, so the lookups by id run
                // only once per inflated row.
                if (convertView != null) {
                    // 获得缓存对象
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    // 初始化item
                    convertView = LayoutInflater.from(EasynOperation.this).inflate(R.layout.item_vedio, null);
                    holder = new ViewHolder();
                    holder.ivVedio     = (ImageView) convertView.findViewById(R.id.Iv_VedioItem);
                    holder.tvName      = (TextView)  convertView.findViewById(R.id.Tv_Value_Name_VedioItem);
                    holder.tvUid       = (TextView)  convertView.findViewById(R.id.Tv_Value_Uid_VedioItem);
                    holder.tvUidLable  = (TextView)  convertView.findViewById(R.id.Tv_Text_Uid_VedioItem);

                    convertView.setTag(holder);
                }

                /**
                 * 设置控件值
                 */
                holder.ivVedio.setImageDrawable(ToolClass.readBitmapDrawable((Integer)listImageItem.get(position).get("icon")));
                // The name and uid are trimmed for display only; the click handler still passes
                // the untrimmed values.
                holder.tvName.setText(listImageItem.get(position).get("name").toString().trim());
                holder.tvUid.setText(listImageItem.get(position).get("uid").toString().trim());
                // The label text follows the screen mode: 0 shows the camera UID label and 1 shows
                // the user label.
                if (mCameraMode == 0) {
                  holder.tvUidLable.setText(getResources().getString(R.string.uid_IpCamera));
                } else if (mCameraMode == 1) {
                  holder.tvUidLable.setText(getResources().getString(R.string.user_IpCamera));
                }


                return convertView;
            }

            @Override
            public long getItemId(int position) {
                // getItemId always returns 0 and getItem returns null. The click handler reads
                // listImageItem by position directly, so neither is used there.
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                // The count follows listImageItem. After loadArrayList, the receiver calls
                // refreshBaseAdapter so the list view picks up the new size.
                return listImageItem.size();
            }
        };


        // 设置listView数据源
        lv.setAdapter(listItemAdapter);
    }

    /**
     * 列表项控件缓存
     */
    private class ViewHolder {
        ImageView ivVedio;
        TextView  tvName;
        TextView  tvUid;
        TextView  tvUidLable;

    }

    /**
     * 输入手机用户名
     */
    private void openEzopenServiceDialog(){
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup smsVerifyView = (ViewGroup) layoutInflater.inflate(R.layout.ezviz_openservice_menu, null);
        final EditText etPhone = (EditText) smsVerifyView.findViewById(R.id.Et_PhoneNumber_MenuEzvizOpenService);
        Button btGetsms = (Button) smsVerifyView.findViewById(R.id.Bt_GetSmsCode_MenuEzvizOpenService);
        final EditText etSmscode = (EditText) smsVerifyView.findViewById(R.id.Et_SmsCode_MenuEzvizOpenService);
        btGetsms.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // This local mPhone hides the field of the same name, so asking for a code
                        // never changes the phone kept by the activity.
                        String mPhone = etPhone.getText().toString();
                        // Only the exact empty string is rejected; input made only of spaces still
                        // starts the request.
                        if(!"".equals(mPhone)) {
                          new GetSmsCodeTask(mPhone).execute();
                        }else{
                          etPhone.setFocusable(true);
                          Utils.showToast(EasynOperation.this,getResources().getString(R.string.ezviz_please_input_phonenumber_txt));
                        }
                    }
                }
        );

        // The positive button closes the dialog and starts OpenYSService with whatever was typed,
        // even empty fields. The SMS-code button leaves the dialog open.
        new AlertDialog.Builder(EasynOperation.this)
                .setTitle(R.string.ezviz_please_input_phone_txt)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(smsVerifyView)
                .setPositiveButton(R.string.ezviz_open_ys_service, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String mPhone = etPhone.getText().toString();
                        String mSmsCode = etSmscode.getText().toString();
                        new OpenYSService(mPhone,mSmsCode).execute();
                    }
                })
                .setNegativeButton(R.string.cancelBt, null)
                .show();

    }

    /**
     * 发送命令
     */
    private void SendCommand() {
        // The waiting indicator is shown only before the first list arrives; later resends
        // triggered by update broadcasts run without it.
        if (isInit) {
            SendWaiting.RunTime(this);
        }
        // The same command is sent whatever the mode is; rows are filtered by mode locally in
        // loadArrayList.
        DataSend.hostManagement(true, (byte) 0, (byte) 10, new byte[1]);
    }

    /**
     * 主线程处理事件
     */
    private class BroadcastVedioOperation extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // 接受广播事件
            if (intent.getBooleanExtra("Broadcast_CameraList", false)) {
                // Each extra is checked on its own, so one intent can refresh the list, resend the
                // command and show a message together.
                SendWaiting.waitOver();
                // The first broadcast builds and attaches the adapter. Later ones reload
                // listImageItem in place and refresh the same adapter.
                if (isInit) {
                    isInit = false;
                    /**
                     * 填充列表
                     */
                    dataAdapter();
                } else {
                    loadArrayList();
                    ToolClass.refreshBaseAdapter(listItemAdapter);
                }
            }

            // 收到更新广播时重新发送命令
            if (intent.getBooleanExtra("Broadcast_Updata", false)) {
                SendCommand();
            }

            // 接受广播事件
            String cMsg = intent.getStringExtra("Broadcast_Msg");
            // TextUtils.isEmpty treats both a missing extra (null) and "" as no message.
            if (!TextUtils.isEmpty(cMsg)) {
                SendWaiting.waitOver();
                Utils.showToast(EasynOperation.this, cMsg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so the receiver stays active
        // while the activity is only stopped.
        unregisterReceiver(ReceiverVedioOperation); // 注销广播
    }

    /**
     * 获取ezviz访问令牌
     */
    private class GetEzopenTokenTask extends AsyncTask<String,Integer,String> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground, so the click guard is
            // set before any background work starts.
            mRepeatClick = false;
            mWaitDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String mCode = "";
            TokenController tokenController = new TokenController();
            // An empty list leaves mCode as "", which onPostExecute treats as a connection
            // failure.
            ezvizSign = tokenController.getAccessToken(params[0]);
            if(ezvizSign.size()>0){
                mCode = ezvizSign.get(0).get("code").toString();
            }
            return mCode;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // "200" stores the token and opens the camera list, "10011" opens the service dialog,
            // and an empty result shows the connection-failed toast. Any other code shows nothing.
            if("200".equals(result)) {
              String mToken = ezvizSign.get(0).get("accessToken").toString();
              EZOpenSDK.getInstance().setAccessToken(mToken);
              startActivity(new Intent(EasynOperation.this, EZCameraListActivity.class));
            }else if ("10011".equals(result)) {
              openEzopenServiceDialog();
            }else if(TextUtils.isEmpty(result)){
              Utils.showToast(EasynOperation.this,getResources().getString(R.string.connectionStateConnectFailed_Camera_Toast));
            }
            // The click guard and the wait dialog are reset after every branch, so a failed
            // request does not block later taps.
            mRepeatClick = true;
            mWaitDialog.cancel();
        }
    }

    /**
     *  获取短信验证码
     */
    private class GetSmsCodeTask extends AsyncTask<String,Void,Boolean> {

        private String mPhone = "";
        /**
         * Stays 0 unless the request throws BaseException, in which case it holds that exception's
         * error code.
         */
        private int    mErrorCode = 0;

        public GetSmsCodeTask(String phone){
            this.mPhone = phone;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The phone comes from the constructor. execute() is called without arguments, so
                // params is empty here.
                return EZOpenSDK.getInstance().getOpenEzvizServiceSMSCode(mPhone);
            } catch (BaseException e) {
                // After an exception the task returns false, so onPostExecute takes the failure
                // branch either way.
                mErrorCode = e.getErrorCode();
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Success needs both no exception and a true result from the request.
            if(mErrorCode==0 && Boolean.TRUE.equals(result)) {
                Utils.showToast(EasynOperation.this, getResources().getString(R.string.ezviz_get_sms_code));
            }else{
                Utils.showToast(EasynOperation.this, getResources().getString(R.string.ezviz_get_sms_code_fail));
            }
        }

    }

    /**
     *  开通ezviz服务
     */
    private class OpenYSService extends AsyncTask<String,Void,Boolean> {

        private String mPhone = "";
        private String mSmsCode = "";
        private int   mErrorCode = 0;

        public OpenYSService(String phone,String smsCode){
            mPhone = phone;
            mSmsCode = smsCode;
        }
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The phone and SMS code are passed through exactly as entered in the dialog.
                return EZOpenSDK.getInstance().openEzvizService(mPhone,mSmsCode);
            } catch (BaseException e) {
                mErrorCode = e.getErrorCode();
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // As with the SMS task, success needs both no exception and a true result.
            if(mErrorCode==0 && Boolean.TRUE.equals(result)) {
                // On success the token task runs again with the phone entered in the dialog. If it
                // then returns "200", the camera list opens; another "10011" shows the dialog
                // again.
                new GetEzopenTokenTask().execute(mPhone);
            }else{
                // A failure here shows the same message as a failed SMS-code request.
                Utils.showToast(EasynOperation.this, getResources().getString(R.string.ezviz_get_sms_code_fail));
            }
        }
    }
}
