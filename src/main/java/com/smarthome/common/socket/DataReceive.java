/*
 * Reads framed packets from the SDK's shared socket, validates them, and routes them to parsers
 * for login and for the various list downloads. receivePackData performs one read: it waits for
 * bytes, reads whatever is available as a single packet, and queues it in dataReceiveList if
 * IsValid accepts it, or hands it to buffListClass otherwise. Each Handle* method calls
 * receivePackData repeatedly, drains the queue from its head, and passes frames whose byte 1 is 0
 * and whose byte 5 matches its function code to one parser. It stops when that parser returns 1 or
 * after INTERVAL_TIME milliseconds. All state is static and shared by every caller.
 */
package com.smarthome.common.socket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import com.smarthome.common.declare.AFN;

/**
 * 数据接收
 */
public class DataReceive { 
	/*包间隔超时时间*/
	private static int INTERVAL_TIME = 5000;
    //数据接收包
	public static List<byte[]> dataReceiveList = Collections.synchronizedList(new LinkedList<byte[]>());
	/**
	 * Receives packets that fail IsValid, through InsertByteArray in receivePackData; its return
	 * value becomes that call's result.
	 */
	public static AbnormalBuffList buffListClass = new AbnormalBuffList(20000);
	/**
	 * Serialises socket reads. RxBuff and isResult are static, so they are shared by every thread
	 * that calls receivePackData.
	 */
	private static Object lock = new Object();
	private static byte[] RxBuff;
	private static boolean isResult = false;
	
	/**
	 * Returns true when a valid packet was queued, or when buffListClass accepted an invalid one.
	 * Returns false when the socket is missing, unconnected or closed, when no byte arrives within
	 * INTERVAL_TIME, or when a read throws.
	 */
	public static boolean receivePackData() {
		isResult = false;
    	RxBuff = null;
    	
    	synchronized (lock) {
    		if (SmartHomeSDK.mySocket == null || !SmartHomeSDK.mySocket.isConnected() || SmartHomeSDK.mySocket.isClosed()) {
        		isResult = false;
        	} else {
        		try { 
		    		InputStream ins = SmartHomeSDK.mySocket.getInputStream();
		    		//Client端接收Server端的数据
		    		int marker = 0;
		    		int count = 0;
		    		long mExitTime = System.currentTimeMillis(); //计算超时时间
		    		
		    		// Polls available() every millisecond, giving up after INTERVAL_TIME ms
		    		// (5000). A timeout leaves count at 0, so RxBuff stays null and the method
		    		// returns false.
		    		while (count == 0) {
		    			count = ins.available();
		    			
		    			if (System.currentTimeMillis() > INTERVAL_TIME + mExitTime) {
		    				break;
		    			}
		    			try {
		    			    Thread.sleep(1);
		    			} catch (InterruptedException e) {
		    			    e.printStackTrace();
		    			}
		    		}
		    		
		    		System.out.println("接收数据包长度: " + count);
		    		
		    		if (count > 0) {
		    			RxBuff = new byte[count];
		    		}
		    		
		    		// Loops because read may return fewer bytes than requested. Exactly count
		    		// bytes are taken, so one call yields one buffer even if it holds several
		    		// frames or only part of one.
		    		while(marker < count){
		    		    marker += ins.read(RxBuff, marker, count - marker);
		    		} 
		    		
		    		if (RxBuff != null) {
		    			long mTime = System.currentTimeMillis();
		    			// A buffer that fails IsValid is not queued; only the list's own
		    			// InsertByteArray result decides success.
		    			if (IsValid(RxBuff) == false) {
		    				isResult = buffListClass.InsertByteArray(RxBuff, 5);
		    				System.out.println((isResult?"处理成功,":"处理失败,") + " 包异常处理时间: " + (System.currentTimeMillis() - mTime) + " List 长度: " + dataReceiveList.size());
		    			} else {    		
		    	    		//接收包
		    				dataReceiveList.add(RxBuff); 
		    				isResult = true;
		    			}
		    		} else {
		    			isResult = false;
		    		}    		
		    	} catch (IOException e) {
		    		System.out.println("包为NULL<IOException 异常>\n");
		    		isResult = false;
		    	} catch (NullPointerException e) {
		    		System.out.println("包为NULL<指针 NULL 异常>\n");
		    		isResult = false;
		    	} catch (IndexOutOfBoundsException e) {
		    		System.out.println("包为NULL<索引越界异常>\n");
		    		isResult = false;
				}
        	}
    	}
    	
        return isResult;
	}
	
	/**
	 * @方法功能简述: 处理登录接收数据
	 * @return 登录结果，-1：连接异常超时
	 */
	public static int handleLoginReceivePack() {
		// Returns the value of SmartHomeSDK.isLoginSucc for the first frame with byte 1 equal to 0
		// and the login function code, or -1 if none arrives before the deadline. The deadline
		// counts from entry, but it is checked only after each receivePackData call, and each call
		// can wait up to a further INTERVAL_TIME. The whole method can therefore run close to
		// twice that long.
		boolean bIsOver = false;
		int iResult = -1;
		byte[] frame = null;
		long mExitTime = System.currentTimeMillis();
		
		while (bIsOver == false) {	
			if (receivePackData() == true) {
				while(true) {
					if (dataReceiveList.isEmpty() == true)  { 
						break;
					}
					
					// Takes frames from the head, so they are handled in arrival order. Frames
					// that do not match are dropped.
					frame = dataReceiveList.get(0);
					dataReceiveList.remove(0);
					
					// An invalid frame ends this drain pass and leaves any later frames queued for
					// the next pass.
					if (IsValid(frame) == false) { 
						break;
					} else {
						//逻辑处理
						if (frame != null) {		
							if (frame[1] == 0 && frame[5]== AFN.AFN_LOGIN_GATEWAY) {
								iResult = SmartHomeSDK.isLoginSucc(frame);
								bIsOver = true;
								break;
							}  
						} 
	    			}	
				}
			}
			
			System.out.println("网关登录连续接收");
	    	
			if (System.currentTimeMillis() > INTERVAL_TIME + mExitTime) {
				System.out.println("网关登录超时");
				break;
			}
        }
		
		return iResult;
	}
	 
	/**
	 * @方法功能简述: 处理设备清单接收数据
	 */
	public static boolean HandleDeviceReceivePack() {
		// Same loop as the login handler, but it stops only when getDeviceList returns 1, so the
		// device list may span several frames (n counts the matching ones). After success the
		// inner loop still empties the queue, so later matching frames in the same batch are also
		// passed to the parser. The result is true only if the parser returned 1 before the
		// deadline.
		boolean bIsOver = false;
		boolean bResult = false;
		byte[] frame = null;
		long mExitTime = System.currentTimeMillis();
		int n = 0;
				
		while (bIsOver == false) {
			if (receivePackData() == true) {
				// Client端接收Server端的数据
	    		while(true) {
					if (dataReceiveList.isEmpty() == true) {
						break;
					}
					
					frame = dataReceiveList.get(0);
					dataReceiveList.remove(0);
							
					// Invalid frames are simply dropped here, and draining continues; the login
					// handler stops instead.
					if (IsValid(frame) == false) { 
						
					} else {
						if (frame[1] == 0 && frame[5]== AFN.AFN_DEVICE_MANAGEMENT) {
							if (DownLoadArrayList.getDeviceList(frame) == 1) {
								bResult = true;
								bIsOver = true;
							}
							System.out.println("接收设备清单数据---第" + String.valueOf(n+1) + "次");
							n++;
		        		} 
					}  
	    			
	    		} 
			}
			
			if (System.currentTimeMillis() > INTERVAL_TIME + mExitTime) {
				System.out.println("接收设备清单数据超时");
				break;
			}
		}
		
		return bResult;
	}

	/**
	 * @方法功能简述: 处理区域清单接收数据
	 */
	public static boolean HandleAreaReceivePack() {
		// Same pattern as HandleDeviceReceivePack, with the area function code and getAreaList.
		boolean bIsOver = false;
		boolean bResult = false;
		byte[] frame = null;
		long mExitTime = System.currentTimeMillis();
		int n = 0;
				
		while (bIsOver == false) {
			if (receivePackData() == true) {
				// Client端接收Server端的数据
	    		while(true) {
					if (dataReceiveList.isEmpty() == true) { 
						break;
					}
					
					frame = dataReceiveList.get(0);
					dataReceiveList.remove(0);
							
					if (IsValid(frame) == false) { 
						
					} else {
						if (frame[1] == 0 && frame[5]== AFN.AFN_AREA_MANAGEMENT) {
							if (DownLoadArrayList.getAreaList(frame) == 1) {
								bResult = true;
								bIsOver = true;
							}
							
							System.out.println("区域清单接收数据---第" + String.valueOf(n+1) + "次");
		        			n++;
		        		} 
					}  
	    			
	    		} 
			}
			
			if (System.currentTimeMillis() > INTERVAL_TIME + mExitTime) {
				System.out.println("接收区域清单数据超时");
				break;
			}
		}
		
		return bResult;
	}
	
	/**
	 * @方法功能简述: 处理情景面板清单接收数据
	 */
	public static boolean HandleSceneReceivePack() {
		// Same pattern, with the scene function code and getSceneList.
		boolean bIsOver = false;
		boolean bResult = false;
		byte[] frame = null;
		long mExitTime = System.currentTimeMillis();
		int n = 0;
		
		while (bIsOver == false) {
			if (receivePackData() == true) {
				// Client端接收Server端的数据
	    		while(true) {
					if (dataReceiveList.isEmpty() == true) { 
						break;
					}
					
					frame = dataReceiveList.get(0);
					dataReceiveList.remove(0);
							
					if (IsValid(frame) == false) { 
						
					} else {
						if (frame[1] == 0 && frame[5]== AFN.AFN_SCENE_MANAGEMENT) {
							if (DownLoadArrayList.getSceneList(frame) == 1) {
								bResult = true;
								bIsOver = true;
							}
							
							System.out.println("情景清单接收数据---第" + String.valueOf(n+1) + "次");
		        			n++;
		        		} 
					}  
	    			
	    		} 
			}
			
			if (System.currentTimeMillis() > INTERVAL_TIME + mExitTime) {
				System.out.println("接收情景清单数据超时");
				break;
			}
		}
		
		return bResult;
	}
	
	/**
	 * @方法功能简述: 处理设备组列表清单接收数据
	 */
	public static boolean HandleDeviceGroupListReceivePack() {
		// Same pattern, with the device-group function code and getDeviceGroupList.
		boolean bIsOver = false;
		boolean bResult = false;
		byte[] frame = null;
		long mExitTime = System.currentTimeMillis();
		int n = 0;
				
		while (bIsOver == false) {
			if (receivePackData() == true) {
				// Client端接收Server端的数据
	    		while(true) {
					if (dataReceiveList.isEmpty() == true) { 
						break;
					}
					
					frame = dataReceiveList.get(0);
					dataReceiveList.remove(0);
							
					if (IsValid(frame) == false) { 
						
					} else {
						if (frame[1] == 0 && frame[5]== AFN.AFN_DEVICEGROUP_MANAGEMENT) {
							if (DownLoadArrayList.getDeviceGroupList(frame) == 1) {
								bResult = true;
								bIsOver = true;
							}
							
							System.out.println("群组列表接收数据---第" + String.valueOf(n+1) + "次");
		        			n++;
		        		} 
					}  
	    			
	    		} 
			}
			
			if (System.currentTimeMillis() > INTERVAL_TIME + mExitTime) {
				System.out.println("接收群组列表数据超时");
				break;
			}
		}
		
		return bResult;
	}
	
	/**
	 * @方法功能简述: 处理摄像机列表接收数据
	 */
	public static boolean HandleCameraListReceivePack() {
		// Same pattern, with the camera function code and getCameraList.
		boolean bIsOver = false;
		boolean bResult = false;
		byte[] frame = null;
		long mExitTime = System.currentTimeMillis();
		int n = 0;
				
		while (bIsOver == false) {
			if (receivePackData() == true) {
				// Client端接收Server端的数据
	    		while(true) {
					if (dataReceiveList.isEmpty() == true) { 
						break;
					}
					
					frame = dataReceiveList.get(0);
					dataReceiveList.remove(0);
							
					if (IsValid(frame) == false) { 
						
					} else {
						if (frame[1] == 0 && frame[5]== AFN.AFN_IPCAMERA_MANAGEMENT) {
							if (DownLoadArrayList.getCameraList(frame) == 1) {
								bResult = true;
								bIsOver = true;
							}
							
							System.out.println("摄像机列表接收数据---第" + String.valueOf(n+1) + "次");
		        			n++;
		        		} 
					}  
	    			
	    		} 
			}
			
			if (System.currentTimeMillis() > INTERVAL_TIME + mExitTime) {
				System.out.println("接收摄像机列表数据超时");
				break;
			}
		}
		
		return bResult;
	}
	
	/**
	 * @方法功能简述: 处理情景面板常用设备列表接收数据
	 */
	public static boolean HandleSceneCommonlyListReceivePack() {
		// Uses the same scene function code as HandleSceneReceivePack, so which parser sees a
		// scene frame depends only on which handler is running.
		boolean bIsOver = false;
		boolean bResult = false;
		byte[] frame = null;
		long mExitTime = System.currentTimeMillis();
		int n = 0;
				
		while (bIsOver == false) {
			if (receivePackData() == true) {
				// Client端接收Server端的数据
	    		while(true) {
					if (dataReceiveList.isEmpty() == true) { 
						break;
					}
					
					frame = dataReceiveList.get(0);
					dataReceiveList.remove(0);
							
					if (IsValid(frame) == false) { 
						
					} else {
						if (frame[1] == 0 && frame[5]== AFN.AFN_SCENE_MANAGEMENT) {
							if (DownLoadArrayList.getCommonlyList(frame) == 1) {
								bResult = true;
								bIsOver = true;
							}
							
							System.out.println("情景常用设备列表接收数据---第" + String.valueOf(n+1) + "次");
		        			n++;
		        		} 
					}  
	    			
	    		} 
			}
			
			if (System.currentTimeMillis() > INTERVAL_TIME + mExitTime) {
				System.out.println("接收常用设备列表数据超时");
				break;
			}
		}
		
		return bResult;
	}
	
	/**
	 * @方法功能简述: 处理情景模组中的所有按键KEY列表接收数据
	 */
	public static boolean HandleSceneCommonlyModuleKeyListReceivePack() {
		// Also filters on the scene function code, but feeds getSceneAllModuleStateList.
		boolean bIsOver = false;
		boolean bResult = false;
		byte[] frame = null;
		long mExitTime = System.currentTimeMillis();
		int n = 0;
				
		while (bIsOver == false) {
			if (receivePackData() == true) {
				// Client端接收Server端的数据
	    		while(true) {
					if (dataReceiveList.isEmpty() == true) { 
						break;
					}
					
					frame = dataReceiveList.get(0);
					dataReceiveList.remove(0);
							
					if (IsValid(frame) == false) { 
						
					} else {
						if (frame[1] == 0 && frame[5]== AFN.AFN_SCENE_MANAGEMENT) {
							if (DownLoadArrayList.getSceneAllModuleStateList(frame) == 1) {
								bResult = true;
								bIsOver = true;
							}
							System.out.println("情景模组中的所有按键KEY列表接收数据---第" + String.valueOf(n+1) + "次");
		        			n++;
		        		} 
					}  
	    			
	    		} 
			}
			
			if (System.currentTimeMillis() > INTERVAL_TIME + mExitTime) {
				System.out.println("接收情景模组中的所有按键KEY列表数据超时");
				break;
			}
		}
		
		return bResult;
	}
	
	/**
	 * @方法功能简述: 处理情景常用设备和模组所有遥控按键名称清单接收数据
	 */
	public static boolean HandleSceneCommonlyAllKeyNameReceivePack() {
		boolean bIsOver = false;
		boolean bResult = false;
		byte[] frame = null;
		long mExitTime = System.currentTimeMillis();
		int n = 0;
				
		while (bIsOver == false) {
			if (receivePackData() == true) {
				// Client端接收Server端的数据
	    		while(true) {
					if (dataReceiveList.isEmpty() == true) { 
						break;
					}
					
					frame = dataReceiveList.get(0);
					dataReceiveList.remove(0);
							
					if (IsValid(frame) == false) { 
						
					} else {
						// Matches on the literal function code 4, not a named AFN constant.
						if (frame[1] == 0 && frame[5]== 4) {
							if (DownLoadArrayList.getSceneCommonlyAllKeyNameList(frame) == 1) {
								bResult = true;
								bIsOver = true;
							}
							
							System.out.println("情景常用设备和模组所有遥控按键名称清单接收数据---第" + String.valueOf(n+1) + "次");
		        			n++;
		        		} 
					}  
	    			
	    		} 
			}
			
			if (System.currentTimeMillis() > INTERVAL_TIME + mExitTime) {
				System.out.println("接收情景常用设备和模组所有遥控按键名称清单数据超时");
				break;
			}
		}
		
		return bResult;
	}
	
	/**
	 * @方法功能简述: 检验数据包是否正确
	 */
    public static boolean IsValid(byte[] Buff) {  
    	// A frame is accepted only if it has at least 7 bytes, the byte before the last equals the
    	// checksum of all the bytes ahead of it, and the length field plus 7 equals the array
    	// length. A null input returns false without logging; any other rejection is logged.
    	boolean z = false;
    	if (Buff == null) {
    		return false;
    	}
        if (Buff.length < 7) {
        	inputErrorData(Buff);
        }else if (Buff[Buff.length - 2] != check_sum(Buff, Buff.length - 2)) { 
        	inputErrorData(Buff);
        }else if ((Buff[3] & 0xFF) + Buff[4] * 256 + 7 != Buff.length) { 
        	inputErrorData(Buff);   
        }else { 
        	z = true;
        }
        
        return z;
    }
	
	/**
	 * Adds bytes into a byte, so the sum wraps modulo 256. For example, 0x68 + 0x68 = 0xD0.
	 */
	private static byte check_sum(byte[] buf,int len) {
		byte sum = 0;
		for (int i = 0; i < len; i++) {
			sum += buf[i];
		}
		
		return (byte) (sum & 0xff);
	}
	
	private static void inputErrorData(byte[] data) {
		// Logs the signed decimal value of each byte with no separator between them, so the
		// boundaries between bytes cannot be recovered from the output.
		String cData = "";
		for (int i = 0;i < data.length;i++) {
			cData += (int)data[i];
		}
		
		System.out.println(cData);
	}

    
}
