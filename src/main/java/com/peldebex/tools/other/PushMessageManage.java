/*
 * Builds push-user frames and sends them to the host through DataSend.hostManagement with device
 * id 0 and afn 6. The first data byte is 1 in addClientId, 2 in upClientId and 3 in
 * deleteClientId. getPushMessageList sends the same ids with the first flag set to true. Each
 * string field is written as a one-byte length followed by its default-charset bytes. The two
 * query methods compare this phone's push client id with MyArrayList.messagePushUserList, which
 * they only read.
 */
package com.peldebex.tools.other;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ToolClass;

public class PushMessageManage {
    Context mCtx;

    public PushMessageManage(Context ctx) {
        mCtx = ctx;
    }

    //增加一个消息推送用户
    public void addClientId() {
        byte[] mClientId = PushManager.getInstance().getClientid(mCtx).getBytes();
        byte[] mCombinedId = new CombinedDeviceID(mCtx).getAndroidOnlyID().getBytes();
        byte[] mDeviceModel = ToolClass.getDeviceModel().getBytes();

        // Six bytes cover the op byte, three length bytes and two trailing bytes, so mLen equals
        // the final y. Ids of 20, 16 and 8 bytes give 50. Each length is a single byte, so a field
        // longer than 255 bytes does not fit its prefix.
        int mLen = 6 + mClientId.length + mCombinedId.length + mDeviceModel.length;
        byte[] mData = new byte[mLen];
        int y = 0;
        mData[y++] = 1;
        mData[y++] = (byte) mClientId.length;
        System.arraycopy(mClientId, 0, mData, y, mClientId.length);
        y += mClientId.length;
        mData[y++] = (byte) mCombinedId.length;
        System.arraycopy(mCombinedId, 0, mData, y, mCombinedId.length);
        y += mCombinedId.length;
        mData[y++] = (byte) mDeviceModel.length;
        System.arraycopy(mDeviceModel, 0, mData, y, mDeviceModel.length);
        y += mDeviceModel.length;
        mData[y++] = 1;
        mData[y++] = 1;

        // Since y ends equal to mLen, this copy gives an array with the same length and content.
        byte[] mByteData = new byte[y];
        System.arraycopy(mData, 0, mByteData, 0, y);
        DataSend.hostManagement(false, (byte) 0, (byte) 6, mByteData);
    }

    /**
     * The frame is op 3, the id length, then the id bytes. The array is sized exactly, so it is
     * sent without trimming.
     */
    public void deleteClientId(String mClientId) {
        byte[] bClientId = mClientId.getBytes();
        byte[] mData = new byte[2 + bClientId.length];

        int y = 0;
        mData[y++] = 3;
        mData[y++] = (byte) bClientId.length;
        System.arraycopy(bClientId, 0, mData, y, bClientId.length);
        DataSend.hostManagement(false, (byte) 0, (byte) 6, mData);
    }

    /**
     * The frame is op 2, the length-prefixed client id, the length-prefixed name, then one byte
     * each for platform and push flag. That is 5 fixed bytes plus both strings, so 20 and 6 bytes
     * give 31. The int arguments are cut to their low byte.
     */
    public void upClientId(String mClientid, String mDeviceName, int mIsPush, int mPlatform) {
        byte[] bClientid = mClientid.getBytes();
        byte[] bClientName = mDeviceName.getBytes();
        byte[] mData = new byte[5 + bClientid.length + bClientName.length];
        int y = 0;
        mData[y++] = 2;
        mData[y++] = (byte) bClientid.length;
        System.arraycopy(bClientid, 0, mData, y, bClientid.length);
        y += bClientid.length;
        mData[y++] = (byte) bClientName.length;
        System.arraycopy(bClientName, 0, mData, y, bClientName.length);
        y += bClientName.length;
        mData[y++] = (byte) mPlatform;
        mData[y++] = (byte) mIsPush;

        byte[] mByteData = new byte[y];
        System.arraycopy(mData, 0, mByteData, 0, y);
        DataSend.hostManagement(false, (byte) 0, (byte) 6, mByteData);
    }

    public void getPushMessageList() {
        // Unlike the other frames, the first flag is true here, and the data is a single zero
        // byte.
        DataSend.hostManagement(true, (byte) 0, (byte) 6, new byte[1]);
    }

    /**
     * 根据数据内保存的用户列表，获取自己的推送状态
     *
     * @return
     */
    public boolean getMyPushState() {
        // True only if some entry matches this client id and has isPush 1. The loop does not stop
        // at a match. If a comparison throws, the result is set back to false, even after an
        // earlier match.
        boolean bResult = false;
        if (ArrayListLength.getMessagePushUserListLength() > 0) {
            String mClientid = PushManager.getInstance().getClientid(mCtx);
            for (int i = 0; i < ArrayListLength.getMessagePushUserListLength(); i++) {
                try {
                    if (mClientid.equals(MyArrayList.messagePushUserList.get(i).getTokenId()) && (MyArrayList.messagePushUserList.get(i).getIsPush() == 1)) {
                        bResult = true;
                    }
                } catch (Exception e) {
                    bResult = false;
                }
            }
        }
        return bResult;
    }

    /**
     * 根据数据内保存的用户列表，检测自己是否存在此列表
     *
     * @return
     */
    public boolean isPushExist() {
        // True if any entry's token id equals this client id, whatever its push flag. An empty
        // list gives false without asking PushManager.
        boolean bResult = false;
        if (ArrayListLength.getMessagePushUserListLength() > 0) {
            String mClientid = PushManager.getInstance().getClientid(mCtx);
            for (int i = 0; i < ArrayListLength.getMessagePushUserListLength(); i++) {
                if (mClientid.equals(MyArrayList.messagePushUserList.get(i).getTokenId())) {
                    bResult = true;
                }
            }
        }
        return bResult;
    }
}
