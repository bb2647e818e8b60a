/*
 * Clears or rewrites the list of scenes stored on one indoor unit. loadArray copies the global
 * scene list into selectSceneList, and loadArrayList turns it into row maps for a checkbox list.
 * Each checkbox keeps three copies of its state in step. Both buttons first send a clear command;
 * when the clear reply arrives, isTypeOperation picks either a toast or UpSceneTheard, which sends
 * each checked scene in turn. Results arrive through DEVICE_INDOORSET_SET_ACTION, and onDestroy
 * stops the upload thread with isScreenDestroyed and an interrupt.
 */
package com.peldebex.main.device.integrated;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.peldebex.tools.other.WaitProgressDialog;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/************************************************
 * 描述：室内机设置
 ************************************************/
public class IndoorsetSet extends BaseActivity {
    public static final String DEVICE_INDOORSET_SET_ACTION = "com.ka.action.DEVICE_INDOORSET_SET_ACTION";

    private int iDeviceId = 0;
    private String cDeviceName = "";    //设备名
    /**
     * Set by whichever button was pressed just before ClearScene, true for update and false for
     * clear, and read when the clear reply arrives.
     */
    private boolean isTypeOperation = false;
    /**
     * One row per scene, all strings: [0] id, [1] name, [2] icon number, [3] "1" when checked and
     * "0" otherwise.
     */
    private String[][] selectSceneList = null;  //选择情景列表

    private LinearLayout layoutTheme = null;
    private ListView lvList = null;
    private Button btReturn = null;
    private TextView tvTitle = null;
    private Button btClear = null;
    private Button btUp = null;

    /**
     * Row maps with keys sceneId, sceneName, sceneIcon and select; the adapter draws from them and
     * the upload thread reads select and sceneId.
     */
    private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();;
    /**
     * Check state per position, held outside the recycled row views so a row keeps its tick when
     * scrolled back into view.
     */
    private List<CheckableItem> list;
    private BroadcastSceneIndoorsetSet ReceiverIndoorsetSet = null;
    private BaseAdapter listItemAdapter;
    /**
     * Null until the first upload starts.
     */
    private Thread uptheard;
    /**
     * Volatile because onDestroy writes it on the main thread while the upload thread reads it in
     * its loop.
     */
    private volatile boolean isScreenDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_indoorset_set);

        //添加Activity到堆栈
        ExitApplication.getInstance().addActivity(this);

        Intent intentLocal = getIntent();
        iDeviceId = intentLocal.getIntExtra("deviceId", 0);
        cDeviceName = intentLocal.getStringExtra("deviceName");

        // The order matters: loadArray fills selectSceneList, which LoadList reads through
        // loadArrayList, and initControl must already have found lvList for setAdapter.
        initControl();
        loadArray();
        LoadList();
        initEvent();

        ReceiverIndoorsetSet = new BroadcastSceneIndoorsetSet();
        IntentFilter filter=new IntentFilter();
        filter.addAction( DEVICE_INDOORSET_SET_ACTION);
        registerReceiver(ReceiverIndoorsetSet, filter);
    }

    private void initControl() {
        layoutTheme = (LinearLayout)findViewById(R.id.Laytout_Theme_IndoorsetSet);
        btReturn =  (Button)findViewById(R.id.Bt_Return_IndoorsetSet);
        tvTitle =(TextView)findViewById(R.id.Tv_Title_IndoorsetSet);
        lvList = (ListView)findViewById(R.id.Lv_list_IndoorsetSet);
        btClear = (Button)findViewById(R.id.Bt_Clear_IndoorsetSet);
        btUp = (Button)findViewById(R.id.Bt_Up_IndoorsetSetSet);

        //皮肤
        layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
        tvTitle.setText(cDeviceName);
    }

    private void initEvent() {
        //返回
        btReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //更新
        btUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTypeOperation = true;
                ClearScene();
            }
        });
        //清除
        btClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTypeOperation = false;
                ClearScene();
            }
        });
    }

    private void LoadList() {
        //多选框
        initDate();
        loadArrayList();
        listItemAdapter = new BaseAdapter(){

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A final copy of the position, so the listener below writes to the row it was
                // created for.
                final int index = position;
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();

                    convertView = LayoutInflater.from(IndoorsetSet.this).inflate(R.layout.item_device_indoorset_set, null);
                    holder.imageView = (ImageView) convertView.findViewById(R.id.Iv_DeviceImage_IndoorsetSetItem);
                    holder.textView = (TextView) convertView.findViewById(R.id.Tv_Name_IndoorsetSetItem);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.Cb_Select_IndoorsetSetItem);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.imageView.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("sceneIcon")));
                holder.textView.setText(listImageItem.get(position).get("sceneName").toString().trim());
                // A recycled CheckBox still carries the previous row's listener, so it is replaced
                // before setChecked below; the new listener then just writes back the state being
                // restored.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(isChecked){
                            list.get(index).type = CheckableItem.TYPE_CHECKED;
                            listImageItem.get(index).put("select", true);
                            // Column 3 is updated alongside the map, although the upload thread
                            // reads only the map's select value.
                            selectSceneList[index][3] = "1";
                        }else{
                            list.get(index).type = CheckableItem.TYPE_NOCHECKED;
                            listImageItem.get(index).put("select", false);
                            selectSceneList[index][3] = "0";
                        }

                    }

                });
                // Restores this row's stored state onto a view that may have shown another row.
                if(list.get(position).type == CheckableItem.TYPE_CHECKED){
                    holder.checkBox.setChecked(true);
                }else{
                    holder.checkBox.setChecked(false);
                }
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
                return listImageItem.size();
            }};
        lvList.setAdapter(listItemAdapter);
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
        CheckBox checkBox;
    }

    //初始化
    private void initDate(){
        list = new ArrayList<CheckableItem>();
        // Builds 255 slots regardless of the scene count; getView indexes it by list position.
        for (int i = 0; i < 255; i++) {
            CheckableItem tmp = new CheckableItem(i+"号位", CheckableItem.TYPE_NOCHECKED);
            list.add(tmp);
        }
    }

    private void loadArrayList() {
        listImageItem.clear();
        if(selectSceneList != null){
            for (int i = 0; i < selectSceneList.length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("sceneId", selectSceneList[i][0]);
                map.put("sceneName", selectSceneList[i][1]);
                // Column 2 is parsed back to an int to pick the icon drawable; select becomes true
                // for any value other than "0".
                map.put("sceneIcon", ToolClass.getSceneImage(Integer.parseInt(selectSceneList[i][2])));
                map.put("select", !"0".equals(selectSceneList[i][3])?true:false);
                listImageItem.add(map);
            }
        }
    }

    private void loadArray() {
        // Sized by the global scene count; with zero scenes the array is empty and the list shows
        // no rows.
        String[][] tSceneListData = new String[ArrayListLength.getSceneListLength()][4];
        selectSceneList = tSceneListData;
        for (int i=0; i<ArrayListLength.getSceneListLength(); i++){
            selectSceneList[i][0] = String.valueOf(MyArrayList.sceneList.get(i).getSceneId());
            selectSceneList[i][1] = MyArrayList.sceneList.get(i).getSceneName();
            selectSceneList[i][2] = String.valueOf(MyArrayList.sceneList.get(i).getSceneIcon());
            selectSceneList[i][3] = "0";
        }

    }

    class CheckableItem{
        public static final int TYPE_CHECKED = 1;
        public static final int TYPE_NOCHECKED = 0;
        String name;
        int type;
        public CheckableItem(String n, int t) {
            name = n;
            type = t;
        }
    }

    private void UpSceneTheard() {
        //上传情景等待窗口
        WaitProgressDialog upPdWait = new WaitProgressDialog(IndoorsetSet.this,getResources().getString(R.string.UpScene_Toast_Indoorset));
        final Dialog upWaitDialog = upPdWait.createWaitDialog_Lable();
        upWaitDialog.show();

        //上传情景线程
        uptheard = new Thread(new Runnable() {
            @Override
            public void run() {
                // Rows that are not checked are skipped without sending anything; the loop stops
                // early once the screen is destroyed.
                for(int i=0; i<listImageItem.size() && !isScreenDestroyed; i++){
                    boolean bSele = (Boolean) listImageItem.get(i).get("select");
                    if(bSele){
                        int iSceneId = 0;
                        String cSceneName = "";
                        byte[] mByteName = null;
                        iSceneId = Integer.parseInt(listImageItem.get(i).get("sceneId").toString());
                        cSceneName = listImageItem.get(i).get("sceneName").toString().trim();
                        mByteName = cSceneName.getBytes();
                        // Byte 0 holds the scene id and the rest hold the name in the default
                        // charset; for example, id 3 named "AB" gives {3, 65, 66}.
                        byte[] mByteData = new byte[mByteName.length+1];    //情景号，名字；
                        mByteData[0] = (byte) iSceneId;
                        System.arraycopy(mByteName, 0, mByteData, 1, mByteName.length);
                        //调用更新情景
                        DataSend.deviceManagement((byte) iDeviceId, (byte)0x05, mByteData);

                        //10s倒计时，被中断则继续上传下一个情景
                        try {
                            // If the sleep runs the full 10 s without an interrupt, the upload is
                            // reported as failed, the dialog closes and the remaining scenes are
                            // not sent. A Broadcast_LoadDown interrupt lands in the catch, and the
                            // loop moves on to the next scene.
                            Thread.sleep(10000);
                            sendBroadcast(new Intent(DEVICE_INDOORSET_SET_ACTION).putExtra("Result_Msg", getResources().getString((R.string.seviceRecevie_UpData_Failed))));
                            upWaitDialog.cancel();
                            return;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached when the loop finishes; a timeout closes the dialog and returns earlier.
                if (isScreenDestroyed) {
                    // The activity is gone, so the dialog is not cancelled and no result is
                    // broadcast.
                    return;
                }
                upWaitDialog.cancel();
                // The completion text goes out under Result_Msg, so the receiver shows it as a
                // toast.
                sendBroadcast(new Intent(DEVICE_INDOORSET_SET_ACTION).putExtra("Result_Msg", getResources().getString((R.string.UpScene_Done_Indoorset))));
            }
        });
        uptheard.start();
    }

    private void ClearScene(){
        // The wait is ended by waitOver when a Broadcast_Clear or Result_Msg broadcast arrives.
        SendWaiting.RunTime(IndoorsetSet.this);
        DataSend.deviceManagement((byte) iDeviceId, (byte)0x04, new byte[1]);  //清除情景
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(ReceiverIndoorsetSet);
        // The flag is set before the interrupt, so a thread woken from its sleep falls into the
        // catch, fails the loop check and returns before broadcasting.
        isScreenDestroyed = true;
        if (uptheard != null) {
            uptheard.interrupt();
        }
    }

    private class BroadcastSceneIndoorsetSet extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a clear reply, isTypeOperation decides whether the clear was the goal or the
            // first step of an update.
            if(intent.getBooleanExtra("Broadcast_Clear", false)){
                SendWaiting.waitOver();
                if(!isTypeOperation){
                    Utils.showToast(IndoorsetSet.this, getResources().getString(R.string.clearSeccess_Indoorset));
                }else{
                    UpSceneTheard();
                }
            }
            if(intent.getBooleanExtra("Broadcast_LoadDown", false)){
                // The interrupt wakes the upload thread from its 10 s sleep, which lets it send
                // the next checked scene.
                uptheard.interrupt();
            }

            // Result_Msg carries both the timeout and completion texts from the upload thread.
            String cMsg = intent.getStringExtra("Result_Msg");
            if(!TextUtils.isEmpty(cMsg)){
                SendWaiting.waitOver();
                Utils.showToast(IndoorsetSet.this, cMsg);
            }
        }
    }
}
