/*
 * Client for a TCP device server that sends hand-built XML command strings and relays the server's
 * replies to the app. SendLoginCMD is the only path that opens the connection. If the stored
 * address has no dot, it is first resolved through CQueryIP. It then connects to the base port
 * plus 2 and starts one CXMLThread receiver, whose messages XMLHandler copies onto m_mainhabdler.
 * Every other Send method only writes to the existing socket and returns false while m_connectok
 * is false. DisconnectSvr stops the receiver, closes the socket and sets m_calldisconnect, which
 * also cuts short an address lookup still waiting in IDQueryIP.
 */
package com.valneria.jar;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class CXMLObj {

	/**
	 * Either a dotted address or, when it contains no '.', a serial ID that IDQueryIP replaces
	 * with a resolved address; it must be set before SendLoginCMD because CheckIsSerialID calls
	 * indexOf on it.
	 */
	private String m_ipstr;
	/**
	 * Last address that IDQueryIP resolved or that SetRIPandDBIdx supplied; probed as a fallback
	 * when a later lookup times out.
	 */
	private String m_ripstr;
	/**
	 * Base port: CheckRIPConnect probes this port itself, while the command socket uses this value
	 * plus 2.
	 */
	private int m_port;
	private int m_dbidx;
	private Socket m_socket;
	/**
	 * Gates every Send method; set only from ConnecttoSvr's result and cleared by DisconnectSvr.
	 */
	private boolean m_connectok;
	private CXMLThread m_recvthread;
	/**
	 * Local 4-bit mask of relay states, one bit per relay 1..4; it survives DisconnectSvr and is
	 * the value sent, so it can differ from the device after a reconnect.
	 */
	private byte m_relayctrl;
	/**
	 * Raised by DisconnectSvr and polled by IDQueryIP's wait loop so a pending lookup stops early;
	 * ConnecttoSvr clears it at the start of each attempt.
	 */
	private boolean m_calldisconnect;
	
	/**
	 * Leaves m_ipstr null, so SetIPandPort must be called before logging in.
	 */
	public CXMLObj(){
		m_connectok = false;
		m_recvthread = null;
		m_relayctrl = 0x00;
		m_calldisconnect = false;
	}
	
	public CXMLObj(String ipstr,int iport){
		m_ipstr = ipstr;
		m_port = iport;
		
		m_connectok = false;
		m_recvthread = null;
		m_relayctrl = 0x00;
		m_calldisconnect = false;
	}
	
	// Packs two decimal digit characters into one byte, one per nibble; other characters count as 0
	public int MyChartoByte(String id){
		// Example: "37" gives 3<<4 | 7 = 0x37 = 55, and "a5" gives 0<<4 | 5 = 5; id must have at
		// least two characters or the array read throws.
		int retval;
		int [] valpart = new int[2];
		char [] bstr = id.toCharArray();
		for(int i = 0;i < 2;++i){
			if((bstr[i] >= '0') && (bstr[i] <= '9')){
				valpart[i] = bstr[i]-'0';
			}
		}
		retval = valpart[0]<<4 | valpart[1];
		return retval;
	}
	
	public String GetIPStr(){
		return m_ipstr;
	}
	
	public void SetIPandPort(String ipstr,int iport){
		m_ipstr = ipstr;
		m_port = iport;
	}

	public void SetRIPandDBIdx(String rip,int dbidx){
		m_ripstr = rip;
		m_dbidx = dbidx;
	}

    /**
     * Reachability probe: opens a throwaway socket to m_ripstr on the base port with a 15 s
     * timeout and closes it at once. It returns false for a null or empty address or on any
     * IOException.
     */
    protected boolean CheckRIPConnect(){
    	boolean retval;
    	
    	retval = false;
    	if((m_ripstr == null) || (m_ripstr.length() == 0)) return retval;
    	
    	Socket socketfd = new Socket();
        SocketAddress remoteaddr = new InetSocketAddress(m_ripstr,m_port);
        try {
        	socketfd.connect(remoteaddr,15000);
        	if(!socketfd.isConnected())
        		retval = false;
        	else
        		retval = true;
        	socketfd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return retval;
    }
	
	/**
	 * Receives every outgoing notification, both lookup results and relayed server messages, so it
	 * must be set before SendLoginCMD.
	 */
	public CGoGoJar.MyHandler m_mainhabdler;
	public XMLHandler m_handler;
	/**
	 * Runs the lookup on a new thread and polls IsQueryOK once a second, at most 25 times, so the
	 * caller blocks for up to about 25 s. On success it stores the resolved address and port. On
	 * timeout it tries the remembered address, and if that fails it nulls m_ipstr so ConnecttoSvr
	 * can detect the failure.
	 */
	protected void IDQueryIP(){
		final CQueryIP query = new CQueryIP();
		
		Thread t = new Thread(new Runnable(){

			@Override
			public void run() {
				query.SetQueryID(m_ipstr);
				query.SendQueryCmd();
			}
		});
        t.start();
        int sleepcnt;
        sleepcnt = 0;
        while(!query.IsQueryOK() && (sleepcnt < 25)){
        	// Returning here sends no message and leaves m_ipstr still holding the serial ID.
        	if(m_calldisconnect) return;
			 try {
					Thread.sleep(1000);//睡眠1秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	++sleepcnt;
        }
        // The count reaches 25 only when the loop ran out of polls rather than seeing IsQueryOK.
        if(sleepcnt >= 25){
        	// query timed out: fall back to the remembered real IP if it is reachable
        	if(CheckRIPConnect()){
        		// Fallback keeps m_port unchanged, so the connection uses the serial ID's
        		// configured port with the remembered address.
        		m_ipstr = m_ripstr;
	        	android.os.Message message = new android.os.Message();
				message.what = QUERY_ID_OK;
	        	m_mainhabdler.sendMessage(message);
        	}else{
            	m_ipstr = null;
            	m_port = 0;
            	android.os.Message message = new android.os.Message();
    			message.what = QUERY_ID_FAIL;
    			m_mainhabdler.sendMessage(message);
            }

        }else{
        	m_ipstr = query.GetRealIP();
        	m_port = query.GetBasePort();
        	android.os.Message message = new android.os.Message();
			message.what = QUERY_ID_OK;
			m_mainhabdler.sendMessage(message);
			// Remembered so that a later lookup that times out can still fall back to this
			// address.
			m_ripstr = m_ipstr;
        }
	}
	protected boolean CheckIsSerialID(){
		boolean retval;
		retval = (m_ipstr.indexOf(".") == -1);
		return retval;
	}
	/**
	 * Created in SendLoginCMD with the no-argument Handler constructor, so it runs on the Looper
	 * of the thread that first logs in. Each known code is re-sent to m_mainhabdler as a fresh
	 * Message with the same what value. The Bundle is copied only for codes that carry data, and
	 * unknown codes are dropped.
	 */
	class XMLHandler extends Handler{
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOGIN_FAILED:
				android.os.Message message1 = new android.os.Message();
				message1.what = LOGIN_FAILED;
				message1.setData(msg.getData());  
				m_mainhabdler.sendMessage(message1);
			    break;
			    
			case LOGIN_OK:
				android.os.Message message2 = new android.os.Message();
				message2.what = LOGIN_OK;
				m_mainhabdler.sendMessage(message2);
				break;
			case CONNECTION_STATUS:
				android.os.Message message3 = new android.os.Message();
				message3.what = CONNECTION_STATUS;
				message3.setData(msg.getData());  
				m_mainhabdler.sendMessage(message3);
			    break;
			case STARTED:
				android.os.Message message4 = new android.os.Message();
				message4.what = STARTED;
				message4.setData(msg.getData());  
				m_mainhabdler.sendMessage(message4);
			    break;
			    
			case STARTED_FAIL:
				android.os.Message message5 = new android.os.Message();
				message5.what = STARTED_FAIL;
				m_mainhabdler.sendMessage(message5);
			    break;
			    
			case SERVER_WARMUP:
				android.os.Message message6 = new android.os.Message();
				message6.what = SERVER_WARMUP;
				m_mainhabdler.sendMessage(message6);
			    break;
			    
			case SERVER_READY:
				android.os.Message message7 = new android.os.Message();
				message7.what = SERVER_READY;
				m_mainhabdler.sendMessage(message7);
			    break;
			    
			case NO_SIGNAL:
				android.os.Message message9 = new android.os.Message();
				message9.what = NO_SIGNAL;
				m_mainhabdler.sendMessage(message9);
			    break;
			    
			case SERVER_STATES:
				android.os.Message message10 = new android.os.Message();
				message10.what = SERVER_STATES;
				message10.setData(msg.getData());  
				m_mainhabdler.sendMessage(message10);
			    break;
			    
			case SETTING_REJECT:
				android.os.Message message11 = new android.os.Message();
				message11.what = SETTING_REJECT;
				message11.setData(msg.getData());  
				m_mainhabdler.sendMessage(message11);
			    break;
			    
			case SECURITYSTATE:
				android.os.Message message12 = new android.os.Message();
				message12.what = SECURITYSTATE;
				message12.setData(msg.getData());  
				m_mainhabdler.sendMessage(message12);
			    break;
			    
			case TRIGGEREVENT:
				android.os.Message message13 = new android.os.Message();
				message13.what = TRIGGEREVENT;
				message13.setData(msg.getData());  
				m_mainhabdler.sendMessage(message13);
			    break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Codes 0xF1–0xFC are the receiver's message codes passed through unchanged; the two QUERY_ID
	 * codes below come only from IDQueryIP.
	 */
	private static final int LOGIN_FAILED = 0xF1;
	private static final int LOGIN_OK = 0xF2;
	private static final int CONNECTION_STATUS = 0xF3;
	private static final int STARTED = 0xF4;
	private static final int STARTED_FAIL = 0xF5;
	private static final int SERVER_WARMUP = 0xF6;
	private static final int SERVER_READY= 0xF7;
	private static final int NO_SIGNAL = 0xF8;
	private static final int SERVER_STATES = 0xF9;
	private static final int SETTING_REJECT = 0xFA;
	private static final int SECURITYSTATE = 0xFB;
	private static final int TRIGGEREVENT = 0xFc;
	private static final int QUERY_ID_FAIL = 0x02;
	private static final int QUERY_ID_OK = 0x03;

	/**
	 * For a serial ID, lookup runs first. If it fails, the ID and port are restored so the next
	 * login retries the lookup. After a successful lookup m_ipstr holds the resolved address, so
	 * later calls skip the lookup. The command socket connects to the base port plus 2, e.g. 8000
	 * becomes 8002, with a 15 s timeout.
	 */
	private boolean ConnecttoSvr(){// 连接服务器
		boolean retval;
		retval = false;
		
		// Cleared first so that a disconnect from an earlier session does not abort this attempt's
		// lookup.
		m_calldisconnect = false;
		if(CheckIsSerialID()){
			String serialid = m_ipstr;
			int serialport = m_port;
			IDQueryIP();
			if(m_ipstr == null){
				m_ipstr = serialid;
				m_port = serialport;
				return retval;
			}
			// A disconnect requested during the lookup abandons the attempt before any socket is
			// opened.
			if(m_calldisconnect) return retval;
		}
        m_socket = new Socket();
        SocketAddress remoteaddr = new InetSocketAddress(m_ipstr,m_port+2);
        try {
        	m_socket.connect(remoteaddr,15000);
        	if(!m_socket.isConnected())
        		retval = false;
        	else
        		retval = true;
        } catch (IOException e) {
            e.printStackTrace();  
        }
        
        m_connectok = retval;
		return retval;
	}
	
	/**
	 * The flag is set before the connected check so that a lookup still waiting in IDQueryIP is
	 * stopped even when no socket exists yet.
	 */
	public void DisconnectSvr(){
		m_calldisconnect = true;
		if(m_connectok){
			if(m_recvthread != null){
				// The exit flag plus interrupt stop the receiver, and nulling it makes the next
				// SendLoginCMD build a new thread and handler for the new socket.
				m_recvthread.SetExitFlag(true);
				if(m_recvthread.isAlive()){
					m_recvthread.interrupt();
				}
				m_recvthread = null;
			}
			if(m_handler != null){
				m_handler = null;
			}
			try {
				m_socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			m_socket = null;	
			m_connectok = false;
			System.gc();
		}
	}
	
	/**
	 * Connects on demand, then creates the receiver once per connection, giving it the same socket
	 * and a new XMLHandler. It returns true only when the login XML was written without an
	 * IOException; the text is encoded with the platform default charset.
	 */
	public boolean SendLoginCMD(String user,String pwd){
		boolean result = false;
		
		if(!m_connectok){
			m_connectok = ConnecttoSvr();
		}
		if(m_connectok){
			if(m_recvthread == null){
				m_handler = new XMLHandler();
				m_recvthread = new CXMLThread(); 
				m_recvthread.m_socket = m_socket;
				m_recvthread.m_handler = m_handler;
				m_recvthread.SetExitFlag(false);
				m_recvthread.start();
			}
		String cmd = "<ADIGIT-SERVER>\n";
		cmd += "<CHOICE>";
		cmd += "COMMAND";
		cmd += "</CHOICE>\n";
		cmd += "<COMMAND>";
		cmd += "LOGIN";
		cmd += "</COMMAND>\n";
		cmd += "<Administration>";
		cmd += "<User>";
		cmd += user;
		cmd += "</User>\n";
		cmd += "<Password>";
		cmd += pwd;
		cmd += "</Password>\n";
		cmd += "</Administration>\n";
		cmd += "</ADIGIT-SERVER>";
		byte [] buffer = cmd.getBytes();
        try {
			m_socket.getOutputStream().write(buffer);
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		return  result;
	}
	
	
	/**
	 * The result reflects only m_connectok: a failed write is printed and the method still returns
	 * true.
	 */
	public boolean SendStartCMD(){
		boolean result;
		if(!m_connectok){
			result = false;
		}else{
		String cmd = "<ADIGIT-SERVER>\n";
		cmd += "<CHOICE>";
		cmd += "COMMAND";
		cmd += "</CHOICE>\n";
		cmd += "<COMMAND>";
		cmd += "START";
		cmd += "</COMMAND>\n";
		cmd += "</ADIGIT-SERVER>";
		byte [] buffer = cmd.getBytes(); 
        try {
			m_socket.getOutputStream().write(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
        result = true;
		}
		
		return result;
	}
	
	/**
	 * Toggles relay bit idx-1 in m_relayctrl and sends the whole mask as a decimal number.
	 * Example: mask 0x05 with idx 3 finds bit 0x04 set, so 0x05 & 0x0B = 0x01 and "1" is sent. An
	 * idx outside 1..4 changes nothing but still resends the current mask.
	 */
	public boolean SendRelayCMD(byte idx){
		boolean result = true;
		if(!m_connectok){
			result = false;
		}else{
		// toggle the bit of the selected relay (1..4)
		if(idx == 0x01){
			if((m_relayctrl & 0x01) == 0x01)
				m_relayctrl &= 0x0E;
			else
				m_relayctrl |= 0x01;
		}else if(idx == 0x02){
			if((m_relayctrl & 0x02) == 0x02)
				m_relayctrl &= 0x0D;
			else
				m_relayctrl |= 0x02;
		}else if(idx == 0x03){
			if((m_relayctrl & 0x04) == 0x04)
				m_relayctrl &= 0x0B;
			else
				m_relayctrl |= 0x04;
		}else if(idx == 0x04){
			if((m_relayctrl & 0x08) == 0x08)
				m_relayctrl &= 0x07;
			else
				m_relayctrl |= 0x08;
		}
		String cmd = "<ADIGIT-SERVER>\n";
		cmd += "<CHOICE>";
		cmd += "COMMAND";
		cmd += "</CHOICE>\n";
		cmd += "<COMMAND>";
		cmd += "SET RELAY STATUS";
		cmd += "</COMMAND>\n";
		cmd += "<RELAY_STATUS>";
		cmd += Integer.toString(m_relayctrl);
		cmd += "</RELAY_STATUS>\n";

		cmd += "</ADIGIT-SERVER>";
		byte [] buffer = cmd.getBytes(); 
        try {
			m_socket.getOutputStream().write(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		return  result;
	}
	
	/**
	 * Same framing as the login command with STOP in the COMMAND element; returns true whenever
	 * connected, even if the write fails.
	 */
	public boolean SendStopCMD(String user,String pwd){
		boolean result;
		if(!m_connectok){
			result = false;
		}else{
		String cmd = "<ADIGIT-SERVER>\n";
		cmd += "<CHOICE>";
		cmd += "COMMAND";
		cmd += "</CHOICE>\n";
		cmd += "<COMMAND>";
		cmd += "STOP";
		cmd += "</COMMAND>\n";
		cmd += "<Administration>";
		cmd += "<User>";
		cmd += user;
		cmd += "</User>\n";
		cmd += "<Password>";
		cmd += pwd;
		cmd += "</Password>\n";
		cmd += "</Administration>\n";
		cmd += "</ADIGIT-SERVER>";
		byte [] buffer = cmd.getBytes(); 
        try {
			m_socket.getOutputStream().write(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
        result = true;
		}
		return result;
	}
	
	/**
	 * Any security value other than ON or OFF (case-insensitive) leaves the COMMAND element empty.
	 * The KEY is "ff" followed by the lowercased phone number, e.g. "AB12" becomes "ffab12".
	 */
	public boolean SendSetSecurityCMD(String security,String phonenum){
		boolean result;
		if(!m_connectok){
			result = false;
		}else{
		String cmd = "<ADIGIT-SERVER>\n";
		cmd += "<CHOICE>";
		cmd += "COMMAND";
		cmd += "</CHOICE>\n";
		cmd += "<COMMAND>";
		if(security.equalsIgnoreCase("ON")){
			cmd += "SECURITY ON";
		}else if(security.equalsIgnoreCase("OFF")){
			cmd += "SECURITY OFF";
		}
		cmd += "</COMMAND>\n";
		cmd += "<KEY>";
		cmd += "ff";
		cmd += phonenum.toLowerCase();
		cmd += "</KEY>\n";
		cmd += "</ADIGIT-SERVER>";
		byte [] buffer = cmd.getBytes(); 
        try {
			m_socket.getOutputStream().write(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
        result = true;
		}
		return result;
	}
	
	/**
	 * Uses the SETTINGS choice instead of COMMAND, and always sends MJPEG as the streaming
	 * protocol along with the given frame value.
	 */
	public boolean SendSetFrameCMD(String frame){
		boolean result;
		if(!m_connectok){
			result = false;
		}else{
		String cmd = "<ADIGIT-SERVER>\n";
		cmd += "<CHOICE>";
		cmd += "SETTINGS";
		cmd += "</CHOICE>\n";
		cmd += "<VIDEO>";
		cmd += "<Frame>";
		cmd += frame;
		cmd += "</Frame>";
		cmd += "</VIDEO>\n";
		cmd += "<Streaming>";
		cmd += "<Network-Protocol>";
		cmd += "MJPEG";
		cmd += "</Network-Protocol>";
		cmd += "</Streaming>\n";
		cmd += "</ADIGIT-SERVER>";
		byte [] buffer = cmd.getBytes(); 
        try {
			m_socket.getOutputStream().write(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
        result = true;
		}
		return result;
	}
	
	/**
	 * Sends RESET_AP with no parameters; returns true whenever connected.
	 */
	public boolean SendRestartCmd(){
		boolean result;
		if(!m_connectok){
			result = false;
		}else{
		String cmd = "<ADIGIT-SERVER>\n";
		cmd += "<CHOICE>";
		cmd += "COMMAND";
		cmd += "</CHOICE>\n";
		cmd += "<COMMAND>";
		cmd += "RESET_AP";
		cmd += "</COMMAND>\n";


		cmd += "</ADIGIT-SERVER>";
		byte [] buffer = cmd.getBytes(); 
        try {
			m_socket.getOutputStream().write(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
        result = true;
		}
		return result;
	}
	
	/**
	 * Writes the same Remote-Control frame twice, one second apart, so the caller blocks for about
	 * a second. An interrupted sleep is printed and the second write still happens.
	 */
	public boolean SendCurtainOffCMD(){
		boolean result;
		if(!m_connectok){
			result = false;
		}else{
		String cmd = "<ADIGIT-SERVER>\n";
		cmd += "<CHOICE>";
		cmd += "COMMAND";
		cmd += "</CHOICE>\n";
		cmd += "<COMMAND>";
		cmd += "Remote-Control";
		cmd += "</COMMAND>\n";
		cmd += "<DATA>";
		cmd += "0 ";
		cmd += "134 107 ";
		cmd += "4 251";
		cmd += "</DATA>\n";
		cmd += "</ADIGIT-SERVER>";
		byte [] buffer = cmd.getBytes(); 
	        try {
				m_socket.getOutputStream().write(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        try {
			     Thread.sleep(1000);//睡眠1秒
				} catch (InterruptedException e) {
				e.printStackTrace();
		    }
	        try {
				m_socket.getOutputStream().write(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        result = true;
		}
		return result;
	}
	
	/**
	 * Same double send with a one-second pause as SendCurtainOffCMD, differing only in the last
	 * two DATA numbers.
	 */
	public boolean SendCurtainOpenCMD(){
		boolean result;
		if(!m_connectok){
			result = false;
		}else{
		String cmd = "<ADIGIT-SERVER>\n";
		cmd += "<CHOICE>";
		cmd += "COMMAND";
		cmd += "</CHOICE>\n";
		cmd += "<COMMAND>";
		cmd += "Remote-Control";
		cmd += "</COMMAND>\n";
		cmd += "<DATA>";
		cmd += "0 ";
		cmd += "134 107 ";
		cmd += "6 249";
		cmd += "</DATA>\n";
		cmd += "</ADIGIT-SERVER>";
		byte [] buffer = cmd.getBytes(); 
	        try {
				m_socket.getOutputStream().write(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        try {
			     Thread.sleep(1000);//睡眠1秒
				} catch (InterruptedException e) {
				e.printStackTrace();
		    }
	        try {
				m_socket.getOutputStream().write(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        result = true;
		}
		return result;
	}
	
	/**
	 * Same double send with a one-second pause, again differing only in the last two DATA numbers.
	 */
	public boolean SendCurtainStopCMD(){
		boolean result;
		if(!m_connectok){
			result = false;
		}else{
		String cmd = "<ADIGIT-SERVER>\n";
		cmd += "<CHOICE>";
		cmd += "COMMAND";
		cmd += "</CHOICE>\n";
		cmd += "<COMMAND>";
		cmd += "Remote-Control";
		cmd += "</COMMAND>\n";
		cmd += "<DATA>";
		cmd += "0 ";
		cmd += "134 107 ";
		cmd += "5 250";
		cmd += "</DATA>\n";
		cmd += "</ADIGIT-SERVER>";
		byte [] buffer = cmd.getBytes(); 
	        try {
				m_socket.getOutputStream().write(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        try {
			     Thread.sleep(1000);//睡眠1秒
				} catch (InterruptedException e) {
				e.printStackTrace();
		    }
	        try {
				m_socket.getOutputStream().write(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        result = true;
		}
		return result;
	}
	
	/**
	 * An empty rfid returns true without writing anything. Otherwise rfid needs at least four
	 * characters: "1234" packs to "18 52". A mode outside 0..5 appends no code after those two
	 * numbers, and the frame is still sent.
	 */
	public boolean SendModeRFCMD(String rfid, int mode){
		boolean result;
		result = false;
		if(m_connectok){
			String cmd = "<ADIGIT-SERVER>\n";
			cmd += "<CHOICE>";
			cmd += "COMMAND";
			cmd += "</CHOICE>\n";
			cmd += "<COMMAND>";
			cmd += "Remote-Control";
			cmd += "</COMMAND>\n";
			cmd += "<DATA>";
			cmd += "0 ";
			if(rfid.length() == 0)
				result = true;
			else{
				cmd += Integer.toString(MyChartoByte(rfid.substring(0, 2)))+" ";
				cmd += Integer.toString(MyChartoByte(rfid.substring(2, 4)))+" ";
				if(mode == 0){
					cmd += "242 13";
				}else if(mode == 1){
					cmd += "241 14";
				}else if(mode == 2){
					cmd += "245 10";
				}else if(mode == 3){
					cmd += "246 9";
				}else if(mode == 4){
					cmd += "243 12";
				}else if(mode == 5){
					cmd += "248 7";
				}
				cmd += "</DATA>\n";
				cmd += "</ADIGIT-SERVER>";
				byte [] buffer = cmd.getBytes(); 
				    try {
						m_socket.getOutputStream().write(buffer);
					} catch (IOException e) {
						e.printStackTrace();
					}	
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Same ID packing as SendModeRFCMD with the fixed code "73 1" appended; an empty rfid returns
	 * true without sending.
	 */
	public boolean SendRFPowerCode(String rfid){
		boolean result;
		result = false;
		if(m_connectok){
			String cmd = "<ADIGIT-SERVER>\n";
			cmd += "<CHOICE>";
			cmd += "COMMAND";
			cmd += "</CHOICE>\n";
			cmd += "<COMMAND>";
			cmd += "Remote-Control";
			cmd += "</COMMAND>\n";
			cmd += "<DATA>";
			cmd += "0 ";
			if(rfid.length() == 0)
				result = true;
			else{
				cmd += Integer.toString(MyChartoByte(rfid.substring(0, 2)))+" ";
				cmd += Integer.toString(MyChartoByte(rfid.substring(2, 4)))+" ";
				cmd += "73 1";
				cmd += "</DATA>\n";
				cmd += "</ADIGIT-SERVER>";
				byte [] buffer = cmd.getBytes(); 
				    try {
						m_socket.getOutputStream().write(buffer);
					} catch (IOException e) {
						e.printStackTrace();
					}	
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Same ID packing with the fixed code "171 84"; rfid of length 1 to 3 makes substring throw.
	 */
	public boolean SendRFOffCMD(String rfid){
		boolean result;
		result = false;
		if(m_connectok){
			String cmd = "<ADIGIT-SERVER>\n";
			cmd += "<CHOICE>";
			cmd += "COMMAND";
			cmd += "</CHOICE>\n";
			cmd += "<COMMAND>";
			cmd += "Remote-Control";
			cmd += "</COMMAND>\n";
			cmd += "<DATA>";
			cmd += "0 ";
			if(rfid.length() == 0)
				result = true;
			else{
				cmd += Integer.toString(MyChartoByte(rfid.substring(0, 2)))+" ";
				cmd += Integer.toString(MyChartoByte(rfid.substring(2, 4)))+" ";
				cmd += "171 84";
				cmd += "</DATA>\n";
				cmd += "</ADIGIT-SERVER>";
				byte [] buffer = cmd.getBytes(); 
				    try {
						m_socket.getOutputStream().write(buffer);
					} catch (IOException e) {
						e.printStackTrace();
					}	
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Same ID packing with the fixed code "170 85"; an empty rfid returns true without sending.
	 */
	public boolean SendRFOpenCMD(String rfid){
		boolean result;
		result = false;
		if(m_connectok){
			String cmd = "<ADIGIT-SERVER>\n";
			cmd += "<CHOICE>";
			cmd += "COMMAND";
			cmd += "</CHOICE>\n";
			cmd += "<COMMAND>";
			cmd += "Remote-Control";
			cmd += "</COMMAND>\n";
			cmd += "<DATA>";
			cmd += "0 ";
			if(rfid.length() == 0)
				result = true;
			else{
				cmd += Integer.toString(MyChartoByte(rfid.substring(0, 2)))+" ";
				cmd += Integer.toString(MyChartoByte(rfid.substring(2, 4)))+" ";
				cmd += "170 85";
				cmd += "</DATA>\n";
				cmd += "</ADIGIT-SERVER>";
				byte [] buffer = cmd.getBytes(); 
				    try {
						m_socket.getOutputStream().write(buffer);
					} catch (IOException e) {
						e.printStackTrace();
					}	
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Same ID packing with the fixed code "73 11"; an empty rfid returns true without sending.
	 */
	public boolean SendRFStopCMD(String rfid){
		boolean result;
		result = false;
		if(m_connectok){
			String cmd = "<ADIGIT-SERVER>\n";
			cmd += "<CHOICE>";
			cmd += "COMMAND";
			cmd += "</CHOICE>\n";
			cmd += "<COMMAND>";
			cmd += "Remote-Control";
			cmd += "</COMMAND>\n";
			cmd += "<DATA>";
			cmd += "0 ";
			if(rfid.length() == 0)
				result = true;
			else{
				cmd += Integer.toString(MyChartoByte(rfid.substring(0, 2)))+" ";
				cmd += Integer.toString(MyChartoByte(rfid.substring(2, 4)))+" ";
				cmd += "73 11";
				cmd += "</DATA>\n";
				cmd += "</ADIGIT-SERVER>";
				byte [] buffer = cmd.getBytes(); 
				    try {
						m_socket.getOutputStream().write(buffer);
					} catch (IOException e) {
						e.printStackTrace();
					}	
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * After the packed ID, the last two numbers come from the arguments. For onoff "true" and
	 * valstr "0", the result is 82 and idx+129, e.g. idx "2" gives "82 131". Any other value gives
	 * valstr*2+0xD0 and idx+129, e.g. "3" gives "214 131". For off, the result is 82 and idx+65,
	 * giving "82 67". Non-numeric idxstr or valstr makes parseInt throw NumberFormatException.
	 */
	public boolean SendRFLightCMD(String rfid,String onoff, String idxstr,String valstr){
		boolean result;
		result = false;
		if(m_connectok){
			String cmd = "<ADIGIT-SERVER>\n";
			cmd += "<CHOICE>";
			cmd += "COMMAND";
			cmd += "</CHOICE>\n";
			cmd += "<COMMAND>";
			cmd += "Remote-Control";
			cmd += "</COMMAND>\n";
			cmd += "<DATA>";
			cmd += "0 ";
			if(rfid.length() == 0)
				result = true;
			else{
				cmd += Integer.toString(MyChartoByte(rfid.substring(0, 2)))+" ";
				cmd += Integer.toString(MyChartoByte(rfid.substring(2, 4)))+" ";
				if(onoff.equalsIgnoreCase("true")){
					if(valstr.equalsIgnoreCase("0")){
						cmd += String.valueOf(82)+" ";
						cmd += String.valueOf(Integer.parseInt(idxstr)+129);
					}else{
						cmd +=String.valueOf(Integer.parseInt(valstr)*0x02+0xD0);
						cmd += " ";
						cmd += String.valueOf(Integer.parseInt(idxstr)+129);
					}
				}else{
					cmd += String.valueOf(82)+" ";
					cmd += String.valueOf(Integer.parseInt(idxstr)+65);
				}		
			cmd += "</DATA>\n";
			cmd += "</ADIGIT-SERVER>";
			byte [] buffer = cmd.getBytes(); 
				    try {
						m_socket.getOutputStream().write(buffer);
					} catch (IOException e) {
						e.printStackTrace();
					}	
				result = true;
			}
		}
		return result;
	}
	
}
