/*
 * Keeps one static TCP connection to a smart-home host and runs its startup sequence: find the
 * host's address (LAN UDP discovery or a fixed WAN address), connect, log in, then download lists
 * in a fixed order. Credentials and the resolved address live in static fields that initialize
 * stores and reInitialize reuses. Each step returns a positive code on success, which the caller
 * checks before the next step, and a negative code for each failure or exception. Requests go out
 * through DataSend and replies are parsed by DataReceive. Login results are stored in
 * DB_UserPermissionsList, and those permissions then decide which lists are fetched.
 */
package com.smarthome.common.socket;

import android.text.TextUtils;

import com.smarthome.common.dataClass.DB_UserPermissionsList;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SmartHomeSDK {
	/**
	 * Byte offsets of the user, password and UID fields inside the 49-byte login record that login
	 * builds; each field gets a 16-byte slot.
	 */
	private static final int PWD_START_POSITION=16;
	private static final int UID_START_POSITION=32;
	private static final int USER_START_POSITION=0;
	/**
	 * The single connection shared by every method here; connect creates it, and disConnect closes
	 * it and sets it back to null.
	 */
	public static Socket mySocket=null;
	private static String strGatewayIp="";
	private static int iGatewayPort=0;
	private static String strGatewayUid="";
	private static String strUserCode="";
	private static String strPassword="";
	private static String strServer="";
	/**
	 * Chosen by initialize; getIpPortOfUdp reads it to decide between UDP discovery and the fixed
	 * server address.
	 */
	private static boolean blLan=false;
	/**
	 * login clears this flag before sending, and every list download sets it before sending; other
	 * code reads it through getReDownload.
	 */
	private static boolean blReDownload=true;
	/**
	 * Payload buffer shared by the list requests; each request fills it, sends it, and resets it
	 * to null on both success and exception.
	 */
	private static byte[] bSalcData=null;
	
	//设置是否重发
	public static void setReDownload(boolean blParams)
	{
		// Only writes the shared flag; the login and download methods below call this just before
		// each send.
		blReDownload=blParams;
	}
	
	//获得主机IP
	public static String getGatewayIp()
	{
		return strGatewayIp;
	}
	
	//获取主机端口
	public static int getGatewayPort()
	{
		return iGatewayPort;
	}
	
	//获取主机UID
	public static String getGatewayUid()
	{
		return strGatewayUid;
	}
	
	//获取用户编码
	public static String getUserCode()
	{
		return strUserCode;
	}
	
	//是否重发
	public static boolean getReDownload()
	{
		return blReDownload;
	}

	//初始化,服务器地址可能为IP也可能为域名
    public static int initialize(String mUid,String mUser,String mPwd,String mServer,boolean mLan,boolean mInitMode)
    {
		int iErrorInfo=0;
    	// If any argument is null or empty, no state is stored and 0 is returned, so reInitialize
    	// also stays a no-op until one call here gets this far.
    	if(!TextUtils.isEmpty(mUid)&&!TextUtils.isEmpty(mUser)&&!TextUtils.isEmpty(mPwd)&&!TextUtils.isEmpty(mServer))
    	{
        	strGatewayUid=mUid;
        	strUserCode=mUser;
        	strPassword=mPwd;
        	strServer=mServer;
        	
        	blLan=mLan;
        	// Must run before connect, because connect reads strGatewayIp and iGatewayPort, which
        	// this call sets.
        	getIpPortOfUdp();
        	
        	// connect returns 2 at once if a healthy socket already exists, so a repeat initialize
        	// reuses the open connection.
        	iErrorInfo = SmartHomeSDK.connect();
        	if(iErrorInfo == 2)
        	{
    			iErrorInfo = SmartHomeSDK.login();   
    			if(iErrorInfo == 4)
    			{  
    				// With mInitMode false, a successful login alone yields 1 and no lists are
    				// downloaded.
    				if(mInitMode)
    				{
    					iErrorInfo = SmartHomeSDK.dataInitialization();
    					if(iErrorInfo == 6)
    					{
    						iErrorInfo=1;
    					}
    					else
    					{
    						// A failed download closes the connection but still returns the
    						// failing step's code, for example -9 when the scene list fails.
    						SmartHomeSDK.disConnect();
    					}
    				}
    				else
    				{
    					iErrorInfo=1;
    				}
    			}
                else
                {
                	SmartHomeSDK.disConnect();
                }
        	}
    	}
    	return iErrorInfo;
    }
    
    //重新初始化
	public static int reInitialize()
	{
		int iErrorInfo=0;
		// Reuses the stored credentials, server and blLan mode. Returns 0 without any network
		// activity if initialize has never stored them.
		if(!TextUtils.isEmpty(strGatewayUid)&&!TextUtils.isEmpty(strUserCode)&&!TextUtils.isEmpty(strPassword)&&!TextUtils.isEmpty(strServer))
		{
			getIpPortOfUdp();
			
			iErrorInfo = SmartHomeSDK.connect();
			if(iErrorInfo == 2)
			{
				iErrorInfo = SmartHomeSDK.login();   
				if(iErrorInfo == 4)
				{
					// Unlike initialize, this always downloads the lists after login.
					iErrorInfo = SmartHomeSDK.dataInitialization();
					if(iErrorInfo == 6)
					{
						iErrorInfo=1;
					}
                	else
                	{
                		SmartHomeSDK.disConnect();
                	}
				}
				else
				{
					SmartHomeSDK.disConnect();
				}
			}
		}
		
		return iErrorInfo;
	}

    //连接主机
    public static int connect()
    {
    	// -2 covers both a broken existing socket and a failed new connection; -21 marks a
    	// timeout.
    	int iErrorInfo=-2;
    	if(mySocket!=null)
    	{
			// A socket that never connected, was closed, or had its output shut down counts as
			// broken; disConnect drops it so the block below opens a fresh one.
			if(!mySocket.isConnected()||mySocket.isClosed()||mySocket.isOutputShutdown())
			{
				System.out.println("\u8fde\u63a5\u5b58\u5728, \u72b6\u6001\u4e0d\u6b63\u5e38");
				iErrorInfo=-2;
				disConnect();
			}
			else
			{
				System.out.println("\u8fde\u63a5\u5b58\u5728, \u72b6\u6001\u6b63\u5e38");
				iErrorInfo=2;
			}
    	}
    	
        // Separate check rather than else, so it also runs after a broken socket has been nulled.
        // If close failed in disConnect, mySocket stays non-null and -2 is returned.
        if(mySocket==null)
        {
			try
			{
				System.out.println("\u8fde\u63a5\u4e0d\u5b58\u5728,\u5f00\u59cb\u8fde\u63a5..."+"("+SmartHomeSDK.getGatewayIp()+":"+String.valueOf(SmartHomeSDK.getGatewayPort())+")");
				mySocket = new Socket();
				mySocket.setTcpNoDelay(true);
				InetSocketAddress socketAddress=new InetSocketAddress(SmartHomeSDK.getGatewayIp(), SmartHomeSDK.getGatewayPort());
				// Blocks up to 5000 ms; running out of time throws SocketTimeoutException, which
				// maps to -21 below.
				mySocket.connect(socketAddress, 5000);
					
				if(mySocket.isConnected())
				{
					System.out.println("\u8fde\u63a5\u4e3b\u673a\u6210\u529f");
					iErrorInfo=2;
				}
				else
				{
					System.out.println("\u8fde\u63a5\u4e3b\u673a\u5931\u8d25");
					iErrorInfo=-2;
					disConnect();
				}
			}
			catch (SocketTimeoutException e) 
			{
			    e.printStackTrace();
			    System.out.println("\u8fde\u63a5\u4e3b\u673a\u8d85\u65f6");
				iErrorInfo=-21;
				// Each failure path closes and nulls the half-made socket so the next connect
				// starts from scratch.
				disConnect();
			}
			catch (IOException e) 
			{
			    e.printStackTrace();
			    System.out.println("\u5efa\u7acb\u8fde\u63a5\u5f02\u5e38");
				iErrorInfo=-2;
				disConnect();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
				System.out.println("\u5efa\u7acb\u8fde\u63a5\u5f02\u5e38");
				iErrorInfo=-2;
				disConnect();
			}
        }

        return iErrorInfo;
    }
    
    //中断已连接的主机
    public static int disConnect()
    {	
    	// Returns 3 even when there is no socket. A close failure returns -3 and leaves mySocket
    	// set.
    	int iErrorInfo=3;
    	if(mySocket!=null)
    	{
    		try 
    		{
    			mySocket.close();
			    mySocket = null;
			}
    		catch (IOException e) 
			{
				e.printStackTrace();
				iErrorInfo=-3;
			}
    	}
    	
    	return iErrorInfo;
    }
    
	//通过UDP广播获取主机IP和端口
	public static void getIpPortOfUdp()
	{
		DatagramSocket udpSocket=null;
		// WAN mode skips discovery and uses the server string with port 2205, the same fallback as
		// every failure path below.
		if(!blLan)
		{
			System.out.println("UDP:\u76f4\u63a5\u7528\u5916\u7f51\u8fde\u63a5");
			strGatewayIp=strServer;
			iGatewayPort=2205;
			System.out.print(strServer);
		}
		else
		{
			System.out.println("UDP:\u641c\u5bfb\u5c40\u57df\u7f51");
			try 
			{
				//广播地址
				InetAddress adds = InetAddress.getByName(System.getProperty("smarthome.discovery.address", "255.255.255.255"));
	            //构造UDP包
	    		udpSocket = new DatagramSocket();
	    		//设置超时
	    		udpSocket.setSoTimeout(500);
	            // The request payload is just the UID text, sent to port 8805.
	            DatagramPacket sendPacket = new DatagramPacket(strGatewayUid.getBytes(),strGatewayUid.length(),adds,8805);
	            udpSocket.send(sendPacket);
	    		//构造接收实体
	    		byte[] byteRecevie = new byte[256];
	    		DatagramPacket rePacket = new DatagramPacket(byteRecevie,byteRecevie.length);
	    		udpSocket.receive(rePacket);
	    		//返回的UID
	    		byte[] ByteUID = new byte[16];
	    		System.arraycopy(byteRecevie,0,ByteUID,0,16);
	    		String reUid = new String(ByteUID);
	    		//主机端口
	    		int rePort = (byteRecevie[16]&0xff) + ((byteRecevie[17]&0xff)<<8);
	    		//主机IP
	    		int reLen = rePacket.getLength();
	    		// A reply shorter than 18 bytes has no room for UID and port, so it is treated
	    		// like any other I/O failure and falls back to WAN.
	    		if(reLen<18)
	    			throw new IOException("UDP reply too short");
	    		byte[] ByteIP = new byte[reLen-18];
	    		System.arraycopy(byteRecevie,18,ByteIP,0,reLen-18);
	    		String reIp = new String(ByteIP);
	    		
				udpSocket.close();
				// All 16 decoded bytes, padding included, must equal the configured UID, and the
				// port must be positive; otherwise the reply is ignored and the WAN address is
				// used.
				if((reUid.equals(strGatewayUid))&&(rePort>0))
				{
					strGatewayIp=reIp;
					iGatewayPort=rePort;
					System.out.println("UDP:\u641c\u5bfb\u8fd4\u56de\u7684UID\u5339\u914d"+"("+strGatewayIp+":"+String.valueOf(iGatewayPort)+")");
				}
				else
				{
					strGatewayIp=strServer;
					iGatewayPort=2205;
					System.out.println("UDP:\u641c\u5bfb\u8fd4\u56de\u7684UID\u4e0d\u5339\u914d"+"("+strGatewayIp+":"+String.valueOf(iGatewayPort)+")");
				}
			} 
			catch (UnknownHostException e) 
			{
				e.printStackTrace();
				if(udpSocket!=null)
					udpSocket.close();
				//出错时默认用外网IP+主机本身默认的端口
				strGatewayIp=strServer;
				iGatewayPort=2205;
				System.out.println("UDP:\u641c\u5bfb\u8d85\u65f6"+"("+strGatewayIp+":"+String.valueOf(iGatewayPort)+")");
			} 
			catch (SocketException e) 
			{
				e.printStackTrace();
				if(udpSocket!=null)
					udpSocket.close();
				//出错时默认用外网IP+主机本身默认的端口
				strGatewayIp=strServer;
				iGatewayPort=2205;
				System.out.println("UDP:\u641c\u5bfb\u8d85\u65f6"+"("+strGatewayIp+":"+String.valueOf(iGatewayPort)+")");
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				if(udpSocket!=null)
					udpSocket.close();
				//出错时默认用外网IP+主机本身默认的端口
				strGatewayIp=strServer;
				iGatewayPort=2205;
				System.out.println("UDP:\u641c\u5bfb\u8d85\u65f6"+"("+strGatewayIp+":"+String.valueOf(iGatewayPort)+")");
			}	
		}
	}
    
    //登录主机
    public static int login()
    {
    	// -4 stays the result when sendPackData returns false, so a failed send and an
    	// unrecognized reply give the same code.
    	int iErrorInfo=-4;
        // 49 bytes: user code from offset 0, password from 16, UID from 32, and a final byte fixed
        // at 1.
        byte[] Data = new byte[49];
        byte[] userCode = SmartHomeSDK.getUserCode().getBytes();
        byte[] password = SmartHomeSDK.strPassword.getBytes();
        byte[] uid = SmartHomeSDK.getGatewayUid().getBytes();

        System.arraycopy(userCode,0,Data,USER_START_POSITION,userCode.length);
        System.arraycopy(password,0,Data,PWD_START_POSITION,password.length);
        System.arraycopy(uid,0,Data,UID_START_POSITION,uid.length);
        Data[48] = 1;
        
        byte DevId = 0;  
        // -1 is the byte 0xFF, the command code used for login.
        byte mAfn = -1;
        
        int iReceive=0;
        try
        {
			System.out.println("\u53d1\u9001\u767b\u5f55\u4e3b\u673a\u6307\u4ee4");
        	SmartHomeSDK.setReDownload(false);
			if(DataSend.sendPackData(DevId, mAfn, Data, Data.length))
			{
				// The handler's result maps to codes: 0 gives 4 (success), 1 through 6 give -42
				// through -47 in order, and any other value gives -4.
				iReceive=DataReceive.handleLoginReceivePack();
	            if(iReceive == 0)
	            {
	            	System.out.println("\u767b\u5f55\u4e3b\u673a\u6210\u529f");
	                iErrorInfo = 4;
	            }
	            else if(iReceive == 1)
                {
	            	System.out.println("\u8fde\u63a5\u8d85\u8fc7\u6700\u5927\u6570");
                    iErrorInfo = -42;
                }
	            else if(iReceive == 2)
                {
	            	System.out.println("\u7528\u6237\u6216\u5bc6\u7801\u4e0d\u6b63\u786e");
	            	iErrorInfo = -43;
                }
	            else if(iReceive == 3)
                {
	            	System.out.println("\u4e3b\u673a\u79bb\u7ebf");
                    iErrorInfo = -44;
                }
	            else if(iReceive==4)
	            {
	            	System.out.println("\u767b\u5f55\u9519\u8bef\u6b21\u6570\u8d85\u8fc73\u6b21\uff0c\u9700\u7b493\u5206\u949f\u540e\u518d\u767b\u5f55");
	                iErrorInfo=-45;
	            } 
	            else if(iReceive==5)
	            {
	            	System.out.println("\u767b\u5f55\u9519\u8bef\u6b21\u6570\u8d85\u8fc76\u6b21\uff0c\u9700\u7b491\u5c0f\u65f6\u540e\u518d\u767b\u5f55");
	                iErrorInfo=-46;
	            }
	            else if(iReceive==6)
	            {
	            	System.out.println("\u767b\u5f55\u9519\u8bef\u6b21\u6570\u8d85\u8fc710\u6b21\uff0c\u9700\u7b4924\u5c0f\u65f6\u540e\u518d\u767b\u5f55");
	                iErrorInfo=-47;
	            }
	            else
	            {
	            	System.out.println("\u767b\u5f55\u4e3b\u673a\u5931\u8d25");
	            	iErrorInfo=-4;
	            }
			}
        }
        catch(Exception e)
        {
        	System.out.println("\u767b\u5f55\u4e3b\u673a\u5f02\u5e38");
        	iErrorInfo=-41;
        }           
        return iErrorInfo;                  
    }
    
    //登录报文反馈解析
    public static int isLoginSucc(byte[] RxBuff)
    {       	      	
        //登录结果
    	DB_UserPermissionsList.setLoginState(RxBuff[6]);

        if(DB_UserPermissionsList.getLoginState() == 0)
        {
        	// Version is bytes 7-8, low byte first: 0x05 and 0x01 give 5 + 256 = 261.
        	DB_UserPermissionsList.setVersionCode((RxBuff[7]&0xff)+(RxBuff[8]<<8));   //接入版本号
        	DB_UserPermissionsList.setHostPermissions(RxBuff[9]&0xff);      //主机权限
        	DB_UserPermissionsList.setAreaPermissions(RxBuff[10]&0xff);     //区域权限
        	DB_UserPermissionsList.setDevicePermissions(RxBuff[11]&0xff);   //设备权限
        	DB_UserPermissionsList.setScenePermissions(RxBuff[12]&0xff);    //情景权限
        	DB_UserPermissionsList.setMonitorPermissions(RxBuff[13]&0xff);  //监视权限
        	DB_UserPermissionsList.setSystemPermissions(RxBuff[14]&0xff);   //系统权限
        	DB_UserPermissionsList.setMorePermissions(RxBuff[15]&0xff);
        	DB_UserPermissionsList.setFixedSceneId(RxBuff[16]&0xff);
        	DB_UserPermissionsList.setSceneLayer(RxBuff[17]&0xff);          //获取情景层级
        }
        
        // Returns the state as read back from DB_UserPermissionsList, so the caller sees 0 for
        // success.
        return DB_UserPermissionsList.getLoginState();
    }
    
	//数据初始化,从主机下载设备,区域,情境,设备群组列表
    public static int dataInitialization() 
    {
    	// Each step runs only if the previous one returned its own success code (7, 8, 9 …);
    	// otherwise that step's negative code is returned unchanged.
    	int bResult = getDeviceList();
		if(bResult == 7)
		{
			bResult = getAreaList();
			if(bResult == 8)
			{
				bResult = getSceneList();
				if(bResult == 9)
				{
					// With a fixed scene id and host permission 0, three per-scene lists are
					// fetched instead of the group list. Either branch ends in 6 on success.
					if(DB_UserPermissionsList.getFixedSceneId()>0&&DB_UserPermissionsList.getHostPermissions()==0)
					{
						bResult = getSceneCommonlyList(DB_UserPermissionsList.getFixedSceneId());
						if(bResult == 10)
						{
							bResult = getSceneIdModuleKeyList(DB_UserPermissionsList.getFixedSceneId());
							if(bResult == 11)
							{
								bResult = getSceneIdRemoteKeyNameList(DB_UserPermissionsList.getFixedSceneId());
								if(bResult == 12)
								{
									bResult = 6;
								}
							}
						}
					}
					else
					{
						// Reached when no fixed scene applies; the group list returns 13 on
						// success, which is turned into 6.
						bResult = getDeviceGroupList();
						if(bResult==13)
						{
							bResult = 6;
						}
					}
				}
			}
		}
		
        return bResult;
    }
	
    //获取设备清单
    private static int getDeviceList()
    {
    	// Returns 7 on success, -7 for a failed send or parse, and -71 on exception.
    	int result = -7;
    	
        try
        {
        	System.out.println("\u53d1\u9001\u83b7\u53d6\u8bbe\u5907\u6e05\u5355\u6307\u4ee4: 0; 2; 0");
        	
        	// Single zero byte, sent as command 2 to device 0; the log line shows device, command
        	// and first payload byte.
        	bSalcData = new byte[1];
    		bSalcData[0] = 0 ;
    		
    		setReDownload(true);
        	if(DataSend.sendPackData((byte)0, (byte)2, bSalcData, bSalcData.length))
        	{
        	    if(DataReceive.HandleDeviceReceivePack())
                {
        	    	System.out.println("\u63a5\u6536\u8bbe\u5907\u6570\u636e\u8868\u6210\u529f");
                    result = 7;
        	    }
                else
                {
                	System.out.println("\u63a5\u6536\u8bbe\u5907\u6570\u636e\u8868\u5931\u8d25");
                	result = -7;
                }
        	} 
        	
        	bSalcData = null;
        }
        catch(Exception e)
        {
        	System.out.println("\u63a5\u6536\u8bbe\u5907\u6570\u636e\u8868\u5f02\u5e38");
        	result = -71;
        	bSalcData = null;
        }
        
        return result;
    }
    
    //获取区域清单
    private static int getAreaList()
    {
    	// Returns 8 on success, -8 for a failed send or parse, and -81 on exception; the payload
    	// is a single zero byte sent with command 1.
    	int result = -8;
    	
        try
        {
        	System.out.println("\u53d1\u9001\u83b7\u53d6\u533a\u57df\u6e05\u5355\u6307\u4ee4: 0; 1; 0");
        	
        	bSalcData = new byte[1];
        	bSalcData[0] = 0 ;
        	
        	setReDownload(true);
        	if(DataSend.sendPackData((byte)0, (byte)1, bSalcData, bSalcData.length))
        	{
        	    if(DataReceive.HandleAreaReceivePack())
                {
        	    	System.out.println("\u63a5\u6536\u533a\u57df\u6570\u636e\u8868\u6210\u529f");
                    result = 8;
        	    }
                else
                {
                	System.out.println("\u63a5\u6536\u533a\u57df\u6570\u636e\u8868\u5931\u8d25");
                	result = -8;
                }
        	} 
        	
        	bSalcData = null;
        }
        catch(Exception e)
        {
        	System.out.println("\u63a5\u6536\u533a\u57df\u6570\u636e\u8868\u5f02\u5e38");
        	result = -81;
        	bSalcData = null;
        }
        
        return result;
    }
    
    //获取情境清单
    private static int getSceneList()
    { 	
    	int result = -9;
    	
    	// Only a user whose sole permission is scene permission 1 sends their user code, so the
    	// host can filter the scene list. Everyone else sends a length of 0.
    	if(DB_UserPermissionsList.getHostPermissions() == 0 &&
    			DB_UserPermissionsList.getAreaPermissions() == 0 &&
    			DB_UserPermissionsList.getDevicePermissions() == 0 &&
    			DB_UserPermissionsList.getMonitorPermissions() == 0 &&
    			DB_UserPermissionsList.getSystemPermissions() == 0 &&
    			DB_UserPermissionsList.getMorePermissions() == 0 &&
    			DB_UserPermissionsList.getScenePermissions() == 1)
    	{
    		byte[] user = SmartHomeSDK.getUserCode().getBytes();
    		// Payload is [0, length, user bytes]; user "ab" gives {0, 2, 'a', 'b'}.
    		bSalcData = new byte[user.length+2];
    		bSalcData[0] = 0;
    		bSalcData[1] = (byte)user.length;//用户名长度
    		//把用户名编码传递过去
    		System.arraycopy(user,0,bSalcData,2,user.length);
    	}
    	else
    	{
    		// Returns 9 on success, -9 for a failed send or parse, and -91 on exception.
    		bSalcData = new byte[2];
        	//用户名长度传0
    		bSalcData[0] = 0;
    		bSalcData[1] = 0;
    	}
    	
        try
        {
        	System.out.println("\u53d1\u9001\u83b7\u53d6\u60c5\u666f\u6e05\u5355\u6307\u4ee4: 0; 3; 0");
        	
        	setReDownload(true);
        	if(DataSend.sendPackData((byte)0, (byte)3, bSalcData, bSalcData.length))
        	{
        	    if(DataReceive.HandleSceneReceivePack())
                {
        	    	System.out.println("\u63a5\u6536\u60c5\u666f\u6570\u636e\u8868\u6210\u529f");
                    result = 9;
        	    }
                else
                {
                	System.out.println("\u63a5\u6536\u60c5\u666f\u6570\u636e\u8868\u5931\u8d25");
                	result = -9;
                }
        	} 
        	
        	bSalcData = null;
        }
        catch(Exception e)
        {
        	System.out.println("\u63a5\u6536\u60c5\u666f\u6570\u636e\u8868\u5f02\u5e38");
        	result = -91;
        	bSalcData = null;
        }
        
        return result;
    }
    
    //获取设备群组列表
    private static int getDeviceGroupList()
    {
    	// Returns 13 on success, -13 for a failed send or parse, and -131 on exception; the
    	// payload is one zero byte with command 12.
    	int result = -13;
    	
        bSalcData = new byte[1];
        bSalcData[0] = 0;//群组名长度为0
    	
        try
        {
        	System.out.println("\u53d1\u9001\u83b7\u53d6\u7fa4\u7ec4\u6e05\u5355\u6307\u4ee4: 0; 12; 0");
        	
        	setReDownload(true);
        	if(DataSend.sendPackData((byte)0, (byte)12, bSalcData, bSalcData.length))
        	{
        	    if(DataReceive.HandleDeviceGroupListReceivePack())
                {
        	    	System.out.println("\u63a5\u6536\u7fa4\u7ec4\u6570\u636e\u8868\u6210\u529f");
                    result = 13;
        	    }
                else
                {
                	System.out.println("\u63a5\u6536\u7fa4\u7ec4\u6570\u636e\u8868\u5931\u8d25");
                	result = -13;
                }
        	} 
        	
        	bSalcData = null;
        }
        catch(Exception e)
        {
        	System.out.println("\u63a5\u6536\u7fa4\u7ec4\u6570\u636e\u8868\u5f02\u5e38");
        	result = -131;
        	bSalcData = null;
        }
        
        return result;
    }
    
    //获取情景常用设备
    private static int getSceneCommonlyList(int mSceneId)
    { 	
    	// Uses the same command 3 as the scene list but starts the payload with 64 and then the
    	// scene id. Returns 10, -10 or -101.
    	int result = -10;
    	    	    	
    	bSalcData = new byte[2];
    	bSalcData[0] = 64;
        // The id is cut to one byte, so an id of 200 is sent as 0xC8.
        bSalcData[1] = (byte)mSceneId;
        
    	try
        {
        	System.out.println("\u53d1\u9001\u60c5\u666f\u5e38\u7528\u8bbe\u5907\u6e05\u5355\u6307\u4ee4: 0; 3; 64");
        	
        	setReDownload(true);
        	if(DataSend.sendPackData((byte)0, (byte)3, bSalcData, bSalcData.length))
        	{
        	    if(DataReceive.HandleSceneCommonlyListReceivePack())
                {
        	    	System.out.println("\u63a5\u6536\u60c5\u666f\u5e38\u7528\u8bbe\u5907\u8868\u6210\u529f");
        	    	result = 10;
        	    }
                else
                {
                	System.out.println("\u63a5\u6536\u60c5\u666f\u5e38\u7528\u8bbe\u5907\u8868\u5931\u8d25");
                	result = -10;
                }
        	} 
        	
        	bSalcData = null;
        }
        catch(Exception e)
        {
        	System.out.println("\u63a5\u6536\u60c5\u666f\u5e38\u7528\u8bbe\u5907\u8868\u5f02\u5e38");
        	result = -101;
        	bSalcData = null;
        }
        
        return result;
    }
    
    //获取指定情景模组按键清单
    private static int getSceneIdModuleKeyList(int mSceneId)
    { 	
    	// Command 3 again, with leading byte 0x50 (80) and the scene id. Returns 11, -11 or -111.
    	int result = -11;
    	    	    	
    	bSalcData = new byte[2];
    	bSalcData[0] = 0x50;
        bSalcData[1] = (byte)mSceneId;
        
    	try
        {
        	System.out.println("\u53d1\u9001\u83b7\u53d6\u60c5\u666f\u6a21\u7ec4\u6309\u952e\u6e05\u5355\u6307\u4ee4: 0; 3; 80");
        	
        	setReDownload(true);
        	if(DataSend.sendPackData((byte)0, (byte)3, bSalcData, bSalcData.length))
        	{
        	    if(DataReceive.HandleSceneCommonlyModuleKeyListReceivePack())
                {
        	    	System.out.println("\u63a5\u6536\u60c5\u666f\u6a21\u7ec4\u6309\u952e\u8868\u6210\u529f");
        	    	result = 11;
        	    }
                else
                {
                	System.out.println("\u63a5\u6536\u60c5\u666f\u6a21\u7ec4\u6309\u952e\u8868\u5931\u8d25");
                	result = -11;
                }
        	} 
        	
        	bSalcData = null;
        }
        catch(Exception e)
        {
        	System.out.println("\u63a5\u6536\u60c5\u666f\u6a21\u7ec4\u6309\u952e\u8868\u5f02\u5e38");
        	result = -111;
        	bSalcData = null;
        }
        
        return result;
    }
    
    //获取指定情景遥控按键清单
    private static int getSceneIdRemoteKeyNameList(int mSceneId)
    { 	
    	// Command 4 with leading byte 0x16 (22) and the scene id. Returns 12, -12 or -121, and 12
    	// completes the fixed-scene branch of dataInitialization.
    	int result = -12;
    	    	    	
    	bSalcData = new byte[2];
    	bSalcData[0] = 0x16;
        bSalcData[1] = (byte)mSceneId;
        
    	try
        {
        	System.out.println("\u53d1\u9001\u83b7\u53d6\u6307\u5b9a\u60c5\u666f\u9065\u63a7\u6309\u952e\u540d\u79f0\u6e05\u5355\u6307\u4ee4: 0; 4; 22");
        	
        	setReDownload(true);
        	if(DataSend.sendPackData((byte)0, (byte)4, bSalcData, bSalcData.length))
        	{
        	    if(DataReceive.HandleSceneCommonlyAllKeyNameReceivePack())
                {
        	    	System.out.println("\u63a5\u6536\u60c5\u666f\u9065\u63a7\u6309\u952e\u540d\u79f0\u8868\u6210\u529f");
        	    	result = 12;
        	    }
                else
                {
                	System.out.println("\u63a5\u6536\u60c5\u666f\u9065\u63a7\u6309\u952e\u540d\u79f0\u8868\u5931\u8d25");
                	result = -12;
                }
        	} 
        	
        	bSalcData = null;
        }
        catch(Exception e)
        {
        	System.out.println("\u63a5\u6536\u60c5\u666f\u9065\u63a7\u6309\u952e\u540d\u79f0\u8868\u5f02\u5e38");
        	result = -121;
        	bSalcData = null;
        }
        
        return result;
    }
}
