/*
 * Builds frames in the format that DataReceive.IsValid checks and writes them to
 * SmartHomeSDK.mySocket. Callers use hostManagement or deviceManagement, which record the last
 * command in static fields readable through the getters. They then send on a new thread through
 * the public sendPackData, which frames the data under a lock before the private overload writes
 * it.
 */
package com.smarthome.common.socket;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 
 * Function: 发送数据. 
 *
 */
public class DataSend {	
	/**
	 * Makes each frame build-and-write atomic, so frames built in the shared dataSendData buffer
	 * cannot interleave on the stream.
	 */
	private static final Object lock = new Object();
	private static byte[] dataSendData = null;
	
	/**
	 * @方法功能简述: 发送数据包
	 * @param DevId
	 * @param AFN
	 * @param buff
	 * @param len
	 * @return 是否发送成功
	 */
	public static boolean sendPackData(byte DevId, byte AFN,byte[] buff,int len) {
		synchronized (lock) {
			System.out.println("开始封装数据包");
			dataSendData = null;
			// The frame is len + 8 bytes: 0x68, device id, 0x68, two length bytes, the function
			// code, the data, the checksum and 0x16.
			dataSendData = new byte[len + 8];
			// The length field counts the function code byte plus the data bytes.
			int Datalen = len + 1;
			dataSendData[0] = 0x68;  
			dataSendData[1] = DevId;  
			dataSendData[2] = 0x68;
			dataSendData[3] = (byte) (Datalen & 0xFF);     
			dataSendData[4] = (byte) (Datalen >> 8);
			dataSendData[5] = AFN;
			if (len > 0) {
				System.arraycopy(buff, 0, dataSendData, 6, len);  
			}
			
			// Datalen + 5 is the checksum slot. For len = 2, Datalen is 3, so the checksum goes at
			// index 8 and covers indices 0–7.
			dataSendData[Datalen + 5] = check_sum(dataSendData, Datalen + 5);
			dataSendData[Datalen + 6] = 0x16;
			
			System.out.println("数据包封装完成");
			return sendPackData(dataSendData);	
		}
	}
	
	/**
	 * @方法功能简述: 发送数据包
	 * @param command
	 */
	private static boolean sendPackData(byte[] command) {
		boolean result = false;
		
		// A null socket returns false and writes nothing. An IOException also yields false.
		if (SmartHomeSDK.mySocket != null) {
			try {	    		
	    		OutputStream out = SmartHomeSDK.mySocket.getOutputStream();
	    		byte[] buf1 = command;
	    		out.write(buf1, 0, buf1.length);
	    		out.flush();
	    		result = true;
	    		System.out.println("数据包发送成功");
	    	} catch (IOException e) {
	    		result = false;
	    		System.out.println("数据包发送异常");
	    		return result;
			}
		}	
		
		return result;
	}
	
	/**
	 * @方法功能简述: 校验和
	 * @param buf
	 * @param len
	 * @return 校验和码
	 */
	private static byte check_sum(byte[] buf,int len) {
		byte sum = 0;
		for (int i = 0; i < len; i++) {
			sum += buf[i];
		}
		
		return (byte) (sum & 0xff);
	}
	
	/**
	 * These fields record the last command requested, not the last one sent. They are written on
	 * the caller's thread before the send thread runs and outside the lock.
	 */
	private static int mTmpSendMode = -1; // 发送模式(0:主机 1：设备)
	private static boolean mTmpRedownload = false; // 是否重下
	private static byte mTmpDeviceID = 0x00; // 设备ID
	private static byte mTmpAfn = 0x00; // 功能码
	private static byte[] mTmpData = null; // 数据包
	
	/**
	 * @方法功能简述: 发送主机指令
	 * @param blReDownload
	 * @param bDeviceID
	 * @param bAfn
	 * @param baData
	 */
	public static void hostManagement(boolean blReDownload, byte bDeviceID, byte bAfn, byte[] baData) {
		// Marks host mode and stores the re-download flag, which the thread also passes to
		// SmartHomeSDK.setReDownload before sending.
		mTmpSendMode = 0;
		mTmpRedownload = blReDownload;
		mTmpDeviceID = bDeviceID;
		mTmpAfn = bAfn;
		mTmpData = baData;
		
		// The send runs on a new thread, so the caller never learns whether it succeeded.
		// Exceptions, including those from a null baData, are only printed.
		new Thread(new Runnable(){ 
			@Override
			public void run() {
				try {
					SmartHomeSDK.setReDownload(blReDownload);
					System.out.println("主机ID: " + bDeviceID + " AFN: " + bAfn + " 数据包: " + byteArrayToString(baData));
					sendPackData(bDeviceID, bAfn, baData, baData.length);
				} catch (Exception e) {
					System.out.println("指令发送异常");
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * @方法功能简述: 发送设备指令
	 * @param bDeviceID
	 * @param bAfn
	 * @param baData
	 */
	public static void deviceManagement(byte bDeviceID, byte bAfn, byte[] baData) {
		// Device mode leaves mTmpRedownload at whatever value the last host command set.
		mTmpSendMode = 1;
		mTmpDeviceID = bDeviceID;
		mTmpAfn = bAfn;
		mTmpData = baData;
		
		new Thread(new Runnable(){ 
			@Override
			public void run() {
				try {
					System.out.println("设备ID: " + bDeviceID + " AFN: " + bAfn + " 数据包: " + byteArrayToString(baData));
					sendPackData(bDeviceID, bAfn, baData, baData.length);
				} catch (Exception e) {
					System.out.println("指令发送异常");
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Renders each byte as a signed decimal followed by a space, for logging.
	 */
	private static String byteArrayToString(byte[] mByte) {
		String cResult = "";
		
		for (int i = 0; i < mByte.length; i++) {
			cResult = cResult + String.valueOf(mByte[i]) + " ";
		}
		
		return cResult;
	}
	
	/**
	 * @方法功能简述: 获取发送模式(0:主机 1：设备)
	 * @return
	 */
	public static int getTmpSendMode() {
		return mTmpSendMode;
	}
	
	/**
	 * @方法功能简述: 获取是否重下
	 * @return
	 */
	public static boolean getTmpRedownload() {
		return mTmpRedownload;
	}
	
	/**
	 * @方法功能简述: 获取设备ID
	 * @return
	 */
	public static byte getTmpDeviceID() {
		return mTmpDeviceID;
	}
	
	/**
	 * @方法功能简述: 获取功能码
	 * @return
	 */
	public static byte getTmpAfn() {
		return mTmpAfn;
	}
	
	/**
	 * @方法功能简述: 获取数据包
	 * @return
	 */
	public static byte[] getTmpData() {
		return mTmpData;
	}	
	
}
