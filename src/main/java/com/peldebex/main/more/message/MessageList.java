/*
 * Activity that lists pushed messages from the host for one chosen day. A Calendar holds the
 * selected day; each date button moves it, formats it as "year.month.day", puts it in the title
 * and sends a query command with a waiting indicator. Replies come back as MESSAGELIST_ACTION
 * broadcasts: on success the shared MyArrayList.messagePushList is copied into listItem and the
 * adapter is built the first time or refreshed after that. The receiver is registered in onCreate
 * and must be unregistered in onDestroy.
 */
package com.peldebex.main.more.message;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 消息列表界面
 *
 */
public class MessageList extends BaseActivity {

    public final static String MESSAGELIST_ACTION = "com.ka.action.MESSAGELIST_ACTION";
    /**
     * Stays true until the first successful reply, which builds the adapter; later replies only
     * refresh it.
     */
    private boolean isInit = true;// 初始化判断参数
    /**
     * Holds the currently selected day; the previous and next buttons change it in place, and the
     * today button replaces it.
     */
    private Calendar calendar = null;// 日历
    private String cQueryDate = "";// 需要查询的日期
    private LinearLayout layoutTheme = null;// 背景
    private Button btReturn = null;// 返回键
    private TextView tvTitle = null;// 标题
    private ListView lv = null;// 消息列表
    private Button btRefresh = null;// 刷新键
    private Button btPrevious = null;// 前一天键
    private Button btToday = null;// 今天键
    private Button btNext = null;// 后一天键
    /**
     * One map per message, with "time" and "message" keys, rebuilt from the shared push list by
     * loadArrayList.
     */
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    private BaseAdapter listItemAdapter = null;// 适配器
    // 广播
    private BroadcastMessageList ReceiverMessageList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list);

        // Registers this activity with the ExitApplication singleton.
        ExitApplication.getInstance().addActivity(this);
        // Views must be found before initEvent attaches listeners and before the title is set
        // below.
        initControl();
        initEvent();

        // 获取今天的时间，并显示在标题上
        calendar = Calendar.getInstance();
        cQueryDate = getStringDate(calendar);
        tvTitle.setText(getResources().getString(R.string.messageText_MainPage)
                + "(" + cQueryDate + ")");

        // 注册广播
        ReceiverMessageList = new BroadcastMessageList();
        IntentFilter filter_MsgList = new IntentFilter();
        filter_MsgList.addAction(MESSAGELIST_ACTION);
        // The receiver is registered before the first query is sent, so the reply to that query
        // can be received.
        MessageList.this.registerReceiver(ReceiverMessageList, filter_MsgList);

        // 发送查询消息命令给主机
        sendCommand(cQueryDate);
    }

    /**
     * 获取控件资源ID
     */
    private void initControl() {
        layoutTheme = (LinearLayout) this
                .findViewById(R.id.Layout_Theme_MessageList);
        btReturn = (Button) this.findViewById(R.id.Bt_Return_MessageList);
        tvTitle = (TextView) this.findViewById(R.id.Tv_Title_MessageList);
        lv = (ListView) this.findViewById(R.id.Lv_MessageList);
        btRefresh = (Button) this.findViewById(R.id.Bt_Refresh_MessageList);
        btPrevious = (Button) this.findViewById(R.id.Bt_Previous_MessageList);
        btToday = (Button) this.findViewById(R.id.Bt_Today_MessageList);
        btNext = (Button) this.findViewById(R.id.Bt_Next_MessageList);

        layoutTheme.setBackground(ToolClass
                .readBitmapDrawable(R.drawable.theme));
    }

    /**
     * 控件事件
     */
    private void initEvent() {
        btReturn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageList.this.finish();
            }
        });
        btRefresh.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh keeps the selected day and sends the query again.
                cQueryDate = getStringDate(calendar);
                sendCommand(cQueryDate);
                tvTitle.setText(getResources().getString(
                        R.string.messageText_MainPage)
                        + "("
                        + cQueryDate + ")");
                // Reloads from the shared list as it is now, before the new reply arrives; the
                // broadcast reloads it again on success.
                loadArrayList();
                ToolClass.refreshBaseAdapter(listItemAdapter);
            }
        });
        btPrevious.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls across month and year boundaries, so stepping back from the
                // first of a month gives the last day of the previous month.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                cQueryDate = getStringDate(calendar);
                sendCommand(cQueryDate);
                tvTitle.setText(getResources().getString(
                        R.string.messageText_MainPage)
                        + "("
                        + cQueryDate + ")");
            }
        });
        // Today resets to the current time rather than stepping, wherever the calendar had been
        // moved.
        btToday.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                cQueryDate = getStringDate(calendar);
                sendCommand(cQueryDate);
                tvTitle.setText(getResources().getString(
                        R.string.messageText_MainPage)
                        + "("
                        + cQueryDate + ")");
            }
        });
        btNext.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                cQueryDate = getStringDate(calendar);
                sendCommand(cQueryDate);
                tvTitle.setText(getResources().getString(
                        R.string.messageText_MainPage)
                        + "("
                        + cQueryDate + ")");
            }
        });
    }

    /**
     * 返回需要查询的日期字符串
     */
    private String getStringDate(Calendar mCalendar) {
        // Calendar.MONTH is zero-based, hence the +1; no zero padding, so month index 2 gives "3",
        // not "03".
        return String.valueOf(mCalendar.get(Calendar.YEAR)) + "."
                + String.valueOf(mCalendar.get(Calendar.MONTH) + 1) + "."
                + String.valueOf(mCalendar.get(Calendar.DATE));
    }

    /**
     * 加载listItem数据
     */
    private void loadArrayList() {
        // Clears first so that repeated loads replace the rows instead of appending duplicates.
        listItem.clear();
        // The count comes from ArrayListLength rather than the list's own size, and the same index
        // is used to read MyArrayList.messagePushList.
        for (int i = 0; i < ArrayListLength.getMessagePushListLength(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("time", ToolClass.getStringTime(MyArrayList.messagePushList
                    .get(i).getPushTime()));
            map.put("message", MyArrayList.messagePushList.get(i)
                    .getPushMessage());
            listItem.add(map);
        }
    }

    /**
     * 数据适配器
     */
    private void dataAdapter() {
        loadArrayList();

        // The adapter reads listItem directly, so loadArrayList followed by a refresh is enough to
        // update the list on screen.
        listItemAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return listItem.size();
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
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                ViewHolder holder = null;

                // A recycled row already carries its ViewHolder in its tag, so its TextViews are
                // not looked up again.
                if (convertView != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(MessageList.this)
                            .inflate(R.layout.item_message_list, parent, false);
                    holder = new ViewHolder();
                    holder.tvTime = (TextView) convertView
                            .findViewById(R.id.Tv_Time_MessageListItem);
                    holder.tvMessage = (TextView) convertView
                            .findViewById(R.id.Tv_Message_MessageListItem);

                    convertView.setTag(holder);
                }

                // Values are read with toString, so each map must hold non-null "time" and
                // "message" entries, which loadArrayList always puts.
                holder.tvTime.setText(listItem.get(position).get("time")
                        .toString());
                holder.tvMessage.setText(listItem.get(position).get("message")
                        .toString());

                return convertView;
            }

        };
        lv.setAdapter(listItemAdapter);
    }

    /**
     * Caches the two TextViews of one row, stored as the row view's tag.
     */
    private class ViewHolder {
        TextView tvTime, tvMessage;
    }

    /**
     * 发送查找消息命令
     */
    private void sendCommand(String mDate) {
        // A trailing space is appended to the date; digits and dots give one byte per character.
        // For a four-digit year with a one-digit month and day, the text is 9 bytes and the array
        // 11.
        byte[] mTemp = (mDate + " ").getBytes();
        byte[] mByteData = new byte[mTemp.length + 2];

        // Layout: a leading 0x10 byte, then a length byte, then the date bytes from index 2.
        mByteData[0] = 0x10;
        // The length is cast to a byte, which holds the short date strings made by getStringDate.
        mByteData[1] = (byte) mTemp.length;
        System.arraycopy(mTemp, 0, mByteData, 2, mTemp.length);

        // Starts the waiting indicator before the send; the receiver dismisses it with waitOver
        // when a reply or message comes back.
        SendWaiting.RunTime(this, 15);
        DataSend.hostManagement(true, (byte) 0x00, (byte) 0x06, mByteData);
    }

    // 广播接收器 【推送消息列表】
    private class BroadcastMessageList extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to false, so a broadcast without this extra leaves the list unchanged.
            boolean bSuccess = intent.getBooleanExtra("Broadcast_MsgPushList",
                    false);
            if (bSuccess) {// 判断是否有正确返回数据
                SendWaiting.waitOver();// 等待对话框消失

                // The adapter is created lazily, so until the first successful reply the ListView
                // has no adapter.
                if (isInit) {
                    dataAdapter();
                    isInit = false;
                } else {
                    loadArrayList();
                    ToolClass.refreshBaseAdapter(listItemAdapter);
                }
            }

            // 显示提示信息
            String cMsg = intent.getStringExtra("Broadcast_Msg");
            // Handled apart from the success flag: a message text alone also dismisses the waiting
            // indicator and shows a toast.
            if (!TextUtils.isEmpty(cMsg)) {// 有提示消息时显示出来
                SendWaiting.waitOver();
                Utils.showToast(MessageList.this, cMsg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 取消广播
        MessageList.this.unregisterReceiver(ReceiverMessageList);
    }

}
