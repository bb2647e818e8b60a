/*
 * Rebuilds frames from byte chunks that may split or merge packets. InsertByteArray appends each
 * chunk to a growing byte list, isDataPackge updates the count of unprocessed bytes, and a scan
 * copies each complete frame into DataReceive.dataReceiveList. A frame has 0x68 at offsets 0 and
 * 2, and its size comes from offsets 3 and 4. The counters mCurrent, mLengt and mVlent persist
 * between calls, so a partial frame waits for the next chunk; reset empties everything.
 */
package com.smarthome.common.socket;

import java.util.ArrayList;

public class AbnormalBuffList {
    private int mCurrent = 0;//字数据结构体当前指向字节
    private int mLengt = 0;//还需处理总长度
    private int mVlent = 0; //总长度
    private int mMaxSize = 0;//单个数据结构体最大字节
    private int mRemainSize = 0;//剩余字节
    private ArrayList<Byte> arrayByteList = null;

    /**
     * maxSize caps how many bytes may be buffered; above it the buffered bytes are discarded.
     */
    public AbnormalBuffList(int maxSize){
        this.mMaxSize = maxSize;
        mLengt = 0;
        mVlent = 0;
        arrayByteList = new ArrayList<Byte>();
    }

    /**
     * Returns false when isDataPackge rejects the buffer, or when fewer bytes remain past mCurrent
     * than mLengt; otherwise it returns true. ml is the minimum byte count needed to inspect a
     * header. The header check reads offsets 2 to 4, so it relies on ml being at least 5.
     */
    public boolean InsertByteArray(byte[] data, int ml){
        boolean isResult = false;
        for (int i = 0; i < data.length; i++) {
            // New bytes are appended after any bytes still buffered.
            arrayByteList.add(data[i]);
        }
        mVlent = mVlent + data.length;
        mRemainSize = 0;
        if(isDataPackge(data.length,ml)){
            System.out.println("总长度  = " + mVlent + "; 新接长度 ＝ " + data.length + "; 未处理长度 ＝ " + mLengt + "; 已处理长度 ＝ " + mCurrent);
            if(mVlent - mCurrent >= mLengt){
                while (mCurrent != arrayByteList.size()){
                    // Too few bytes left to test a header: they stay buffered for the next call,
                    // without compacting.
                    if(arrayByteList.size() - mCurrent < ml) {
                        return true;
                    }
                    //一部分数据，另一部分数据未收到
                    if(mLengt < mRemainSize && mLengt > 0 && mRemainSize > 0){
                        System.out.println("含不完整的粘包");
                        //将已经处理的数据删除
                        //先复制
                        byte[] array =new byte[mLengt];
                        for (int i = 0; i < mLengt; i++) {
                            array[i] = arrayByteList.get(mCurrent + i);
                        }
                        //重新给集合赋值
                        arrayByteList.clear();
                        for (int i = 0; i < array.length; i++) {
                            arrayByteList.add(i,array[i]);
                        }
                        //给基准参数重新赋值
                        mCurrent = 0;
                        mVlent = arrayByteList.size();
                        System.out.println("总长度  = " + mVlent + "; 未处理长度 ＝ " + mLengt + "; 已处理长度 ＝ " + mCurrent);
                        return true;
                    }

                    int count = arrayByteList.size(); //获取缓冲区内字节总长度
                    if(count>mMaxSize)
                    {
                        reset();
                        System.out.println("数据包大于预设长度，如果你传入的数据比较大，请设置重新 maxSize 值");
                    }
                    if((count<=0))
                    {
                        reset();
                        return true;
                    }
                    //循环拆分结构体，检验结构体帧头并记录已取出位置
                    int start = 0;
                    int iHight,iLow,PacketLen;
                    byte bStartCharOne, bStartCharTwo;
                    while((mVlent - (mCurrent + start) >= ml)){
                        bStartCharOne = arrayByteList.get(mCurrent + start);
                        bStartCharTwo = arrayByteList.get(mCurrent + start + 2);
                        if((bStartCharOne == (byte)0x68)&&(bStartCharTwo == (byte)0x68))
                        {
                            iHight = arrayByteList.get(mCurrent + start + 4)& 0xff;
                            iLow = arrayByteList.get(mCurrent + start + 3)& 0xff;
                            // The length is stored low byte first, plus 7 bytes of framing. For
                            // example, offset 3 = 0x0A and offset 4 = 0x01 give 1*256+10+7 = 273
                            // bytes.
                            PacketLen = iHight * 256 + iLow + 7;
                            if(mVlent - (mCurrent + start) >= PacketLen)
                            {
                                //取出完整数据包
                                byte[] array =new byte[PacketLen];
                                for (int i = 0; i < PacketLen; i++) {
                                    array[i] = arrayByteList.get(mCurrent + start + i);
                                }
                                DataReceive.dataReceiveList.add(array);
                                System.out.println("PacketLen = " + PacketLen);
                                start = start + PacketLen;
                                // start is folded into mCurrent and then zeroed, so later offsets
                                // count from the new frame boundary.
                                mCurrent = mCurrent + start;
                                mLengt = mLengt - start;
                                start = 0;
                            }else {
                                mRemainSize = PacketLen;
                                break;
                            }
                        }
                        else {
                            // No header here: slide forward one byte to resynchronize.
                            start = start + 1;
                        }
                    }
                    // Bytes skipped before a header, or left with no header, count as consumed.
                    mCurrent = mCurrent + start;
                    mLengt = mLengt - start;
                }
                // Reached once mCurrent equals the list size, meaning every buffered byte was
                // emitted or skipped.
                reset();
                System.out.println("所有粘包数据已经处理完成");
                return true;
            }
        }else {
            isResult = false;
        }
        return isResult;
    }

    //更新未处理长度，并判断缓冲区数据是否可处理
    private boolean isDataPackge(int dataLength, int ml){
        boolean isResult = true;
        // First data since a reset: the whole buffered length becomes the unprocessed count. If it
        // exceeds mMaxSize, reset zeroes mVlent, so the next check resets again and returns false,
        // dropping the chunk. With fewer than ml bytes, nothing changes and the bytes wait.
        if(mLengt == 0 && mVlent >= ml){
            //判断缓冲区内字节总长度
            int vlent = mVlent;
            if(vlent>mMaxSize)
            {
                reset();
                System.out.println("数据包大于预设长度，如果你传入的数据比较大，请设置重新 maxSize 值");
            }
            if((mVlent<=0))
            {
                reset();
                isResult = false;
            }else {
                mLengt = vlent;
            }
        }else if(mLengt > 0 && mVlent >= ml){
            // A backlog is already pending, so only the new chunk's length is added to it.
            mLengt += dataLength;
        }
        return isResult;
    }

    private void reset(){
        mCurrent = 0;
        mLengt = 0;
        mVlent = 0;
        arrayByteList.clear();
    }
}
