/*
 * Runs a session with a remote video device from Android. DoConnect checks and stores the address
 * and credentials, then sends a login through a CXMLObj that is handed m_handler, and MyHandler
 * reacts to the status codes posted to that handler. A login success makes the handler send a
 * start command. A STARTED reply launches a CNetThread for the chosen channel, and each frame it
 * buffers is decoded to a Bitmap and passed to the Callback. The handler, the public methods and
 * the teardown paths all share m_xmlobj, m_thread, m_startstream and the channel index, so calls
 * are expected in the order connect, stream, then stop or Destroy.
 */
package com.valneria.jar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CGoGoJar {
	
	/**
	 * These are the message codes MyHandler switches on; codes 6 and 7 make the handler itself
	 * send a login or frame-setting command, while the others report states.
	 */
	private static final int UPDATE_SETTING_SUCCESS = 1;
	private static final int QUERY_ID_FAIL = 2;
	private static final int QUERY_ID_OK = 3;	
	private static final int STREAMING_FAIL = 4;
	private static final int STREAMING_OK = 5;
	// State
	private static final int SEND_LOGINCMD = 6;
	private static final int SEND_SETTINGCMD = 7;
	private static final int LOGIN_FAILED = 241;
	private static final int LOGIN_OK = 242;
	private static final int CONNECTION_STATUS = 243;
	private static final int STARTED = 244;
	private static final int STARTED_FAIL = 245;
	private static final int SERVER_WARMUP = 246;
	private static final int SERVER_READY = 247;	
	private static final int NO_SIGNAL = 248;
	private static final int SERVER_STATES = 249;
	private static final int SETTING_REJECT = 250;
	private static final int SECURITYSTATE = 251;
	private static final int TRIGGEREVENT = 252;
	// Callback
	private Callback m_cb = null;
	// Phone Number
	private String m_phonenumstr = null;
	/**
	 * This is the control connection. It is created lazily by DoConnect, the SEND_LOGINCMD case or
	 * CustomTask, and is set to null after a failed login or Destroy so the next connect builds a
	 * fresh one.
	 */
	CXMLObj m_xmlobj = null;
	// For Net Service Parameter
	private String m_ipstr = null;
	private String m_portstr = null;
	private	String	m_userstr	=	null;
	private	String	m_pwdstr	=	null;
	/**
	 * Set when StartMJPEGThread launches a stream thread and cleared by STREAMING_OK,
	 * STREAMING_FAIL or DoStopConnect; while it is set, further start requests are not applied.
	 */
	private boolean m_startstream = false;
	/**
	 * Records whether the last login command was sent; LOGIN_FAILED is acted on only while this is
	 * true.
	 */
	private boolean m_sendlogin = false; 
	// Video Command
    public static final int RF_TV_POWER = 0x08;
    public static final int RF_AUX_POWER = 0x09;
    public static final int RF_COOL_POWER	=  0x0A;
    public static final int RF_OFF = 0x0B;
    public static final int RF_OPEN = 0x0C;
    public static final int RF_STOP = 0x0D;
    public static final int RF_LIGHT_CMD=0x0E;
	CNetThread m_thread = null;
	/**
	 * Because the field is static, the handler built by the most recent constructor replaces any
	 * earlier one, and Destroy clears it for every instance.
	 */
	public static MyHandler m_handler = null;
	/**
	 * Frame setting sent by SEND_SETTINGCMD; it is replaced by the FRAME value from STARTED and
	 * SERVER_STATES messages.
	 */
	private String m_framestr = "1";
	/**
	 * 1-based trigger channel that STARTED checks before the running thread's channel.
	 */
	private int m_triggeridx = 0;
	/**
	 * Current video channel, 1-based in the range 1 to 4; CNetThread takes it 0-based, hence the
	 * minus one at each StartMJPEGThread call.
	 */
	private int m_chidx	=	1;
	private String m_securitystr = null;

	/**
	 * On API levels above 9 the thread policy is relaxed to permit all operations, so network
	 * calls made on the calling thread are not rejected by StrictMode.
	 */
	@SuppressLint("NewApi")
	public CGoGoJar(Context ctx){	
		if (android.os.Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		 }	
		
		// Builds a 10-character device id from a colon-separated MAC: 00:11:22:33:44:55 yields
		// 001122334455 from the two hex digits at each 3-character step, and dropping the first
		// two characters gives 1122334455.
		if(ctx != null){
			WifiManager wimanager=(WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
			String str = wimanager.getConnectionInfo().getMacAddress();
			if(str != null){
				int len = str.length();
				if(len != 0){
					m_phonenumstr = "";
					for(int i=0; i<6; i++)
						m_phonenumstr += str.substring(i * 3, (i * 3) + 2);
					len = m_phonenumstr.length();
					m_phonenumstr = m_phonenumstr.substring(2, len);
				}else
					m_phonenumstr = null;
			}else
				m_phonenumstr = null;
			
			// Falls back to the telephony device id cut to its first 10 characters when the MAC is
			// missing or empty; with a null context the id stays null.
			if(m_phonenumstr == null){
				final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
				m_phonenumstr = tm.getDeviceId();
				if(m_phonenumstr != null){
					int len = m_phonenumstr.length();
					if(len != 0)
						m_phonenumstr = m_phonenumstr.substring(0, 10);
					else
						m_phonenumstr = null;
				}
			}	
		}
			
		m_handler = new MyHandler();
	}
	
	public void setCallback(Callback cb){
		m_cb	=	cb;
	}
	
	/**
	 * Tears down both connections; the running flag is cleared before the interrupt, the same
	 * order used in SendStopCMDFunc and the STREAMING_FAIL case.
	 */
	public void Destroy(){
		if(m_xmlobj != null){
			m_xmlobj.DisconnectSvr();
			m_xmlobj = null;
		}
		
		if(m_thread != null){
			m_thread.setRunning(false);
			if(m_thread.isAlive())
				m_thread.interrupt();
			m_thread.DisconnectSvr();
			m_thread = null;
		}
		
		// Clearing the static handler affects every instance, since they all share the field.
		if(m_handler != null)
			m_handler = null;
		
		System.gc();
	}
	
	/**
	 * A null or empty address or port is reported to the callback as Connect Fail and returns
	 * false with no state changed. The port must parse as an integer, and an existing CXMLObj
	 * keeps its address unless GetIPStr returns null. The return value tells whether the login
	 * command was sent; the login result is handled in the LOGIN_OK and LOGIN_FAILED cases.
	 */
	public boolean DoConnect(String iporserial, String port, String userstr, String pwdstr){
		if ((iporserial == null) || (port == null)) {
			if(m_cb != null){
					m_cb.EventHandler("Connect Fail", "Invalid argument!");
				}
				return false;
		} else if ((iporserial.length() == 0) || (port.length() == 0)) {
			if(m_cb != null){
					m_cb.EventHandler("Connect Fail", "Invalid argument!");
				}
				return false;
		}

		m_ipstr = iporserial;
		m_portstr = port;
		m_userstr = userstr;
		m_pwdstr = pwdstr;
		
		if(m_xmlobj == null){
			m_xmlobj =	new CXMLObj(m_ipstr, Integer.parseInt(m_portstr));	
			m_xmlobj.m_mainhabdler = m_handler;
		}
		
		if(m_xmlobj.GetIPStr() == null)
			m_xmlobj.SetIPandPort(m_ipstr, Integer.parseInt(m_portstr));
		
		if(m_xmlobj.SendLoginCMD(m_userstr, m_pwdstr)	==	false){
			m_sendlogin = false;		
			
			if(m_cb != null){
					m_cb.EventHandler("Connect Fail", "Can't connect to device!");
			}
		}else
			m_sendlogin = true;
		
		return m_sendlogin;
	}

	/**
	 * Clears the started flag first so a later STARTED message can launch a new stream, then sends
	 * stop and drops the thread.
	 */
	public void DoStopConnect(){
		m_startstream = false;
		SendStopCMDFunc(false);
	}
	
	/**
	 * Unchanged or out-of-range indices are ignored. Because StartMJPEGThread returns early while
	 * m_startstream is true, a switch during an active stream resets m_chidx to the running
	 * thread's channel instead: streaming on channel 2 and asking for 3 leaves m_chidx at 2.
	 */
	public void ChangeVideoChannel(int idx){
		if(m_chidx == idx)
			return;
		if(idx > 4 || idx < 1)
			return;
		m_chidx = idx;
		StartMJPEGThread(m_chidx - 1);
	}
	
	public void SendRelayCMD(byte idx){
		if(m_xmlobj != null)
			m_xmlobj.SendRelayCMD(idx);
	}
	
	/**
	 * Only ON or OFF, in any letter case, is accepted, and only once a control object exists; the
	 * value is kept in m_securitystr and sent together with the device id.
	 */
	public void SecuritySetting(String securitystate){
		if(securitystate == null || securitystate.length() == 0)
			return;
		
		if(securitystate.equalsIgnoreCase("ON") || securitystate.equalsIgnoreCase("OFF")){
			if(m_xmlobj != null){
				m_securitystr = securitystate;
				m_xmlobj.SendSetSecurityCMD(m_securitystr, m_phonenumstr);
			}
		}
	}
	
	/**
	 * Sends the stop command over the control connection if one exists, then stops and disconnects
	 * any stream thread.
	 */
	private void SendStopCMDFunc(boolean issetting){
		if(m_xmlobj != null)
			m_xmlobj.SendStopCMD(m_userstr, m_pwdstr);
	
		if(m_thread != null){
			m_thread.setRunning(false);
			if(m_thread.isAlive())
				m_thread.interrupt();		
			m_thread.DisconnectSvr();
			m_thread = null;
		}
		System.gc();
	}
	
	/**
	 * idx is the 0-based channel. Any previous thread is stopped before the new one starts, and
	 * the stream uses the control object's current address, which may differ from the one given to
	 * DoConnect.
	 */
	protected void StartMJPEGThread(int idx){
		if(m_startstream == true){
			m_chidx = m_thread.m_chidx + 1;
			return;
		}
		else{
			m_startstream = true;
		}
		
		if(m_thread != null){
			m_thread.setRunning(false);		
			if(m_thread.isAlive())
				m_thread.interrupt(); // Don't forget to interrupt the thread	
			m_thread.DisconnectSvr();
			m_thread = null;
			System.gc();
		}
		
		m_thread = new CNetThread();	
		// Adopts the address held by the control object and logs when it differs from m_ipstr.
		if(m_ipstr.equals(m_xmlobj.GetIPStr()) == false){
			m_ipstr = m_xmlobj.GetIPStr();
			Log.i("gogojar", "Update ipstr = " + m_ipstr);
		}
		m_thread.SetIPandPort(m_ipstr, m_portstr);
		// Channel and handler are set before start() so the thread has them from its first run.
		m_thread.m_chidx = idx;
		m_thread.m_handler = m_handler;
		m_thread.setRunning(true);
		m_thread.start();
	}
		
	// You have to let the Main or Activity Implementing the callback methods
	public interface Callback {
		/**
		 * Called on the handler's thread with each decoded frame; the bitmap can be null if
		 * BitmapFactory cannot decode the bytes.
		 */
		void UpdateImage(Bitmap img);
		/**
		 * In the shown code, type is Connect Fail, Stream Fail, Connection, SECURITY or Trigger,
		 * with a message or value passed as str.
		 */
		void EventHandler(String type, String str);
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created CGoGoJar, and callbacks are invoked there.
	 */
	class MyHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {	   		
		String msgstr = "", resonstr;
			switch(msg.what){
			case UPDATE_SETTING_SUCCESS:
				// A new frame is ready in the stream thread
				if(m_thread != null){
					// A zero length or null buffer means no frame is available, so nothing is
					// decoded.
					int len = m_thread.getImageLen();
					if(len > 0 && m_thread.getImageData() != null){
						Bitmap bm = BitmapFactory.decodeByteArray(m_thread.getImageData(), 0, len);
						if(m_cb != null)
							m_cb.UpdateImage(bm);
					}
				}
				break;
	        case QUERY_ID_FAIL:
	        	if(m_cb != null){
					m_cb.EventHandler("Connect Fail", "Can't find device's IP!");
				}
	        	
				break;
	        case QUERY_ID_OK:
	        	break;
	        case STREAMING_FAIL:	        
	        	m_startstream = false;
	        	Bundle bundle2 = msg.getData();	        	
	        	if(m_cb != null){
					// ERRCODE values 1 to 4 each select a message; any other code reports an empty
					// text.
					if(bundle2.getString("ERRCODE").equalsIgnoreCase("1")){
						msgstr = "Can't find device's IP!";
					}else if(bundle2.getString("ERRCODE").equalsIgnoreCase("2")){
						msgstr = "No have any video image!";
					}else if(bundle2.getString("ERRCODE").equalsIgnoreCase("3")){
						msgstr = "Network has error!";
					}else if(bundle2.getString("ERRCODE").equalsIgnoreCase("4")){
						msgstr = "Server disconnect!";
					}
					m_cb.EventHandler("Stream Fail", msgstr);
				}
	        	

	        	// Stops the stream the same way SendStopCMDFunc does, after the failure has been
	        	// reported.
	        	if(m_xmlobj != null)
	        		m_xmlobj.SendStopCMD(m_userstr, m_pwdstr);
	        
	        	if(m_thread != null){
	        		m_thread.setRunning(false);
	        		if(m_thread.isAlive())
	        			m_thread.interrupt();
	        		m_thread.DisconnectSvr();
	        		m_thread = null;
	        	}
	        	System.gc();
	        	
	        	break;
	        case STREAMING_OK:
	        	// The stream ended normally; clearing the flag lets the next STARTED message start
	        	// another thread.
	        	m_startstream = false;
	        	break;
	        // Repeats DoConnect's login sequence with the stored address and credentials.
	        case SEND_LOGINCMD:
				if(m_xmlobj == null){
					m_xmlobj =	new CXMLObj(m_ipstr, Integer.parseInt(m_portstr));
					m_xmlobj.m_mainhabdler = m_handler;
				}
				
				if(m_xmlobj.GetIPStr() == null)
					m_xmlobj.SetIPandPort(m_ipstr, Integer.parseInt(m_portstr));
				
				if(m_xmlobj.SendLoginCMD(m_userstr, m_pwdstr)	==	false){
					m_sendlogin = false;				
					if(m_cb != null){
						m_cb.EventHandler("Connect Fail", "Can't connect to device!");
					}
				}else
					m_sendlogin = true;
	        	break;
	        case SEND_SETTINGCMD:
	        	if(m_xmlobj != null)
	        		m_xmlobj.SendSetFrameCMD(m_framestr);	
	        	break;
	        case LOGIN_FAILED:
	        	// REASON -1 is reported as bad user name or password and -2 as too many
	        	// connections; any other value is treated as no response. The control object is
	        	// then dropped so the next connect creates a new one.
	        	if(m_sendlogin == true){
		        	Bundle bundle = msg.getData();
		        	resonstr = bundle.getString("REASON");
		        	if(resonstr.equals("-1"))
		        		msgstr = "Failed to login, please check user name and password!";
		        	else if(resonstr.equals("-2"))
		        		msgstr = "Allowable connection is overflow!";
		        	else
		        		msgstr = "No response from server, please check it!";	
		        	if(m_cb != null)
						m_cb.EventHandler("Stream Fail", msgstr);
		        	m_xmlobj.DisconnectSvr();
		        	m_xmlobj = null;
		        	System.gc();
	        	}
	        	break;	        
	        case LOGIN_OK:
	        	Log.i("gogojar", "Login ok!!");
	        	// Login success is followed directly by the start command, whose reply is handled
	        	// under STARTED.
	        	m_xmlobj.SendStartCMD();
	        	break;
	        case CONNECTION_STATUS:
	        	Bundle b = msg.getData();
				msgstr = b.getString("MSG");
				if(m_cb != null)
					m_cb.EventHandler("Connection", msgstr);
				break;
	        case STARTED:
	        	// Channel choice: a pending trigger channel comes first, then the running thread's
	        	// channel converted to 1-based, otherwise channel 1. The stream starts before
	        	// FRAME and SECURITY are read from the bundle.
	        	if(m_triggeridx != 0){
	        		m_chidx = m_triggeridx;
	        		m_triggeridx = 0;
	        	}else if(m_thread != null)
	        		m_chidx = m_thread.m_chidx + 1;
	        	else
	        		m_chidx = 1;
	        	StartMJPEGThread(m_chidx - 1);	        		        	
	        	
	        	Bundle tbundle = msg.getData();	
	        	m_framestr = tbundle.getString("FRAME");
	        	m_securitystr = tbundle.getString("SECURITY");
	        	if(m_cb != null)
					m_cb.EventHandler("SECURITY", m_securitystr);
	        	break;
	        case STARTED_FAIL:
	        	break;
	        case SERVER_READY:
	        	if(m_xmlobj != null)
	        		m_xmlobj.SendStartCMD();
	        	break;
	        case SERVER_WARMUP:
	        	break;
	        case NO_SIGNAL:
	        	if(m_cb != null)
					m_cb.EventHandler("Stream Fail", "No Signal!");
	        	break;
	        case SERVER_STATES:
	        	Bundle tbundle1 = msg.getData();	
	        	m_framestr = tbundle1.getString("FRAME");
	        	m_securitystr = tbundle1.getString("SECURITY");
	        	if(m_cb != null)
					m_cb.EventHandler("SECURITY", m_securitystr);
	        	break;
	        case SETTING_REJECT:	
	        	if(m_cb != null)
					m_cb.EventHandler("Stream Fail", "Server reject!");
	        	break;
	        case 	TRIGGEREVENT:
	        	Bundle tbundle2 = msg.getData();	  
	        	// An empty TRIGGER is ignored. Otherwise the 0-based value becomes 1-based for the
	        	// callback, so TRIGGER 2 is reported as 3, and the index is cleared right after.
	        	if(tbundle2.getString("TRIGGER").length() != 0){
	        		m_triggeridx = Integer.parseInt(tbundle2.getString("TRIGGER")) + 1;	        		
					if(m_cb != null){
						m_cb.EventHandler("Trigger", Integer.toString(m_triggeridx));
					}					
					m_triggeridx = 0;
	        	}	        	 
				break;
	        case SECURITYSTATE:
	        	Bundle tbundle3 = msg.getData();
	        	m_securitystr = tbundle3.getString("SECURITY");
	        	if(m_cb != null)
					m_cb.EventHandler("SECURITY", m_securitystr);
	        	break;	        
	        default:
	            break;
			}
			
	       
			// After the switch, the message is also passed on to the base Handler.
			super.handleMessage(msg);
	    }   
	}
	
	/**
	 * Runs the same login sequence as DoConnect on a background thread, so a failure callback is
	 * made from that thread.
	 */
	private class CustomTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... param) {			
			if(m_xmlobj == null){
				m_xmlobj =	new CXMLObj(m_ipstr, Integer.parseInt(m_portstr));
				m_xmlobj.m_mainhabdler = m_handler;
			}
			
			if(m_xmlobj.GetIPStr() == null)
				m_xmlobj.SetIPandPort(m_ipstr, Integer.parseInt(m_portstr));
			
			if(m_xmlobj.SendLoginCMD(m_userstr, m_pwdstr)	==	false){
				m_sendlogin = false;				
				
				if(m_cb != null){
					m_cb.EventHandler("Connect Fail", "Can't connect to device!");
				}
			}else
				m_sendlogin = true;
			return null;
		}
		
		@Override
		protected void onPostExecute(Void param) { 
		  super.onPostExecute(param);		  
		}
	}
}
