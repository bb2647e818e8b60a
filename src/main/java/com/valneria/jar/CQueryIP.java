/*
 * Looks up an ID's address and port by asking a lookup server over TCP. SendQueryCmd tries two
 * host names in turn, sends an 80-byte request carrying the ID and parses "@ip:port>" from the
 * reply. On success it sets the address, the base port and m_queryok, which callers poll through
 * IsQueryOK, GetRealIP and GetBasePort. SetQueryID must be called first.
 */
package com.valneria.jar;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class CQueryIP {
	private static final int CMD_QUERY = 0x5159;
	private static final int CMD_QUERY_OK = 0x514f;
	private static final int CMD_QUERY_FAIL = 0x5146;

	/**
	 * Both host names read the same system property, so setting it points both attempts at one
	 * host; only the defaults differ.
	 */
	private static final String SIPTCP  = System.getProperty("gogo.queryhost", "query1.example");
    private static final String SIP2TCP = System.getProperty("gogo.queryhost", "query2.example");
    
    private static final int SIPTCPPORT = Integer.getInteger("gogo.queryport", 80);

    private String m_SIPSvrIP;
    private String m_queryidstr;
	private boolean m_queryok;
	private String m_ipstr;
	private String m_portstr;
	private int  m_baseport;
	
	void CQueryIP() {
        m_queryok = false;		
	}		

	/**
	 * Option 0 picks the first host and any other value the second; on UnknownHostException
	 * m_SIPSvrIP keeps its previous value.
	 */
	private void GetSIPSvrIP(int option) {
        InetAddress address;
        
        try {
        	if (option == 0) 
                address = InetAddress.getByName(SIPTCP);
        	else
        		address = InetAddress.getByName(SIP2TCP);
            m_SIPSvrIP = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return;
	}	

	public void SetQueryID(String queryid) {
		m_queryidstr = queryid;		
	}
	
	public boolean IsQueryOK() {
		return m_queryok;
	}
	public String GetRealIP() {
		return m_ipstr;
	}
	
	public int GetBasePort() {
		return m_baseport;
	}	
	
	public boolean SendQueryCmd() {
		boolean ret = false;		
		
		for (int j = 0; j < 2; j++) {
			ret = true;
			GetSIPSvrIP(j);
			// An unresolved first host moves on to the second; an unresolved second host returns
			// false.
			if ((m_SIPSvrIP == null) || (m_SIPSvrIP.length() == 0)) {
				if (j == 0) continue;
				else return false;
			}
			
			Socket socket = new Socket();
			SocketAddress remoteaddr = new InetSocketAddress(m_SIPSvrIP, SIPTCPPORT);

			try {
				// A connect failure is only printed; the isConnected test below decides the
				// outcome.
				socket.connect(remoteaddr, 10000); //10sec
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (!socket.isConnected()) {
				ret = false;
    		} else {
    			byte[] buffer = new byte[256]; 
    			OutputStream socketos;
    			InputStream  socketis;
				try {
					socketos = socket.getOutputStream();
	    			socketis = socket.getInputStream();
		
	    			//query command structure
	    			buffer[0] = 'Y';
	    			buffer[1] = 'Q';
	    			buffer[2] = 'L';
	    			buffer[3] = 0x00;
	    			for (int i = 0; i < m_queryidstr.length(); i++)
	    				buffer[i + 4] = (byte)m_queryidstr.charAt(i);
	    			socketos.write(buffer, 0, 80); //all set to 80
	    			
		            int rlen = socketis.read(buffer);
		            if (rlen == -1) {
		                Log.i("gogojar", "CQueryIP: Socket read error!!");
		                ret = false;
		            } else
	                if (rlen == 0) {	            	
	                	Log.i("gogojar", "CQueryIP: Socket read return 0!!");
	                	ret = false;
	                } else {
	                	// Combines byte 1 as the high byte and byte 0 as the low byte, then
	                	// compares the result with CMD_QUERY_OK.
	                	int cmd = (buffer[1] << 8) | buffer[0];
	                	
	                	if (cmd != CMD_QUERY_OK)
	                		ret = false;
	                	else {	
	                		String tmpidstr = new String(buffer);
	                		int startidx, endidx;
	                		startidx = tmpidstr.indexOf("@"); //reply holds @ip:port>
	                		endidx = (startidx == -1) ? -1 : tmpidstr.indexOf(":", startidx); 
	                		int portendidx = (endidx == -1) ? -1 : tmpidstr.indexOf(">", endidx);
	                		if (portendidx == -1) {
	                			ret = false;
	                		} else {
	                			try {
	                				String ipstr = tmpidstr.substring(startidx + 1, endidx);
	                				String portstr = tmpidstr.substring(endidx + 1, portendidx);
	                				int baseport = Integer.parseInt(portstr) - 4; //real base port
	                				
	                				m_ipstr = ipstr;
	                				m_portstr = portstr;
	                				m_baseport = baseport;
	                				
	                				//query OK
	                				m_queryok = true;
	                				
	                				Log.i("gogojar", "CQueryIP ID = " + m_queryidstr + ", IP = " + m_ipstr + ", port = " + m_baseport);
	                			} catch (NumberFormatException e) {
	                				e.printStackTrace();
	                				ret = false;
	                			}
	                		}
	                	}
	                }
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// Closes the socket after each attempt and stops after the first success; otherwise
			// the second host is tried, and ret reflects the last attempt.
			try {
				socket.close(); //close the socket
			} catch (IOException e) {
				e.printStackTrace();
			}

			System.gc(); //trigger gc
			if (m_queryok)
				break;
		}
		return ret;
	}	
}
