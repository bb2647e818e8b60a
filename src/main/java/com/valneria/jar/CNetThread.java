/*
 * Runs a background loop that resolves a server address, connects over TCP, requests a stream and
 * splits the incoming bytes into JPEG frames. run first calls CheckIsSerialID to decide whether
 * the input is a dotted address or an ID, and resolves an ID through CQueryIP in IDQueryIP. It
 * then loops while m_running is true, connecting to base port + 3 + m_chidx. Each read is appended
 * to a CMemBuf and scanned for the SOI/EOI markers, and each frame whose size matches its
 * Content-Length header is kept in m_jpegbuf and announced to m_handler. SetIPandPort, m_handler,
 * m_chidx and setRunning(true) must be set before start.
 */
package com.valneria.jar;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class CNetThread  extends Thread{
	/**
	 * Loop flag for run; setting it false ends the stream loop at the top of its next pass.
	 */
	private boolean m_running = false;	
	
	/**
	 * Values for Message.what sent to m_handler; UPDATE_SETTING_SUCCESS is the one that announces
	 * a new complete frame.
	 */
	private static final int UPDATE_SETTING_SUCCESS = 1;
	private static final int QUERY_ID_FAIL  = 2;
	private static final int QUERY_ID_OK    = 3;	
	private static final int STREAMING_FAIL = 4;	
	private static final int STREAMING_OK   = 5;	
	
	static byte[] SOI = {(byte)0xff,(byte)0xd8};
	static byte[] EOI = {(byte)0xff,(byte)0xd9};
	
	private String m_ipstr;
	private String m_portstr;	
	/**
	 * Stays null until a dotted address is taken directly or an ID query succeeds; run treats null
	 * after a query as failure.
	 */
	private String m_realipstr = null;
	/**
	 * Connections go to this value + 3 + m_chidx, e.g. base 8000 and channel 1 give port 8004.
	 */
	private int m_baseport = 0;
	Socket m_socket = null;
	BufferedWriter m_bufw;
    BufferedReader m_bufr;
    
    InputStream m_socketis;
    public int m_chidx;
    int m_imglen;
    /**
     * Allocated in run with 65536 bytes; frames are assembled in place, and getImageData hands out
     * this same array.
     */
    byte[] m_jpegbuf;
    CMemBuf m_membuf;
    CGoGoJar.MyHandler m_handler;

    CNetThread() {}
	
	public void setRunning(boolean run) {
		  m_running = run;
	}
	
	/**
	 * The message carries no image; the frame is read through getImageLen and getImageData.
	 */
	private void DisplayFrame() {
        Message m = new Message();
        m.what = UPDATE_SETTING_SUCCESS;
        m_handler.sendMessage(m);        
	}
	
	public int getImageLen() {
		// Uses the same monitor as the parser's writes to m_imglen and m_jpegbuf.
		synchronized (this) {
			return m_imglen ;
		}
	}
	
	public byte[] getImageData() {
		synchronized (this) {
			return m_jpegbuf;
		}
	}
			
	public void SetIPandPort(String ip, String port) {
		m_ipstr = ip;
		m_portstr = port;				
	}
	
	public String GetRealIP() {
		return m_realipstr;
	}
	
	public int GetBasePort() {
		return m_baseport;
	}
	
	/**
	 * Closes the writer, the reader, the stream and then the socket, nulling each one so that run
	 * reconnects on its next pass; an IOException stops the sequence, leaving later fields set.
	 */
	public void DisconnectSvr() {		
		if (m_socket != null) {
            try {
            	if (m_bufw != null) {
            		m_bufw.close();
            		m_bufw = null;
            	}
            	if (m_bufr != null) {
		            m_bufr.close();
		            m_bufr = null;
            	}
            	if (m_socketis != null) {
            		m_socketis.close();
            		m_socketis = null;
            	}
            	m_socket.close();
            	m_socket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}		            	
		}
	}
	
	protected boolean CheckIsSerialID() {
		boolean isserialid = false; 
		
		//check if input IP or id 
		if (m_ipstr.indexOf(".") == -1) {
			isserialid = true;
		} else {
			m_realipstr = m_ipstr;
            m_baseport  = Integer.parseInt(m_portstr);
		}		
		
		return isserialid;
	}
	
	/**
	 * Runs the query on its own thread and polls IsQueryOK once a second, up to 15 times. On
	 * timeout it sends QUERY_ID_FAIL and leaves m_realipstr untouched, which run then sees as
	 * null. A success that lands after the fifteenth sleep still counts as a timeout, because the
	 * test is on the count.
	 */
	protected void IDQueryIP() {	
		
        final CQueryIP query=new CQueryIP();
        Thread t=new Thread(new Runnable()
        {
			@Override
			public void run() {
				query.SetQueryID(m_ipstr);
				query.SendQueryCmd();				
			}        	
        });
        t.start();

        int sleepcnt = 0;
        while (!query.IsQueryOK() && (sleepcnt < 15)) {
        	try {
        		Thread.sleep(1000);  // every 1000 ms
        	} catch (InterruptedException e) {
        	    e.printStackTrace();
        	}
        	sleepcnt++;
        }
        
        if (sleepcnt >= 15) {
            //timeout
            Message m = new Message();        	
            m.what = QUERY_ID_FAIL;
            m_handler.sendMessage(m);
        } else {
            m_realipstr   = query.GetRealIP();
            m_baseport      = query.GetBasePort();
            
            Message m = new Message();        	
            m.what = QUERY_ID_OK;
            m_handler.sendMessage(m);
        }
	}
	
	/**
	 * Makes up to two attempts with a 5 s timeout each, using the same port formula as run.
	 */
	private boolean ConnectSvr() {
		boolean result = false;
		
        m_socket = new Socket();
        SocketAddress remoteaddr = new InetSocketAddress(m_realipstr, m_baseport + 3 + m_chidx);
        
        for (int i = 0; i < 2; i++) {
        	try {
        		m_socket.connect(remoteaddr, 5000); //5 second        		
        		if (m_socket.isConnected()) {
        			//success
        			result = true;
        			break;
        		} else {
        			//fail
        			result = false;
        		}
        	} catch (IOException e) {
        		//fail
    			result = false;
        		e.printStackTrace();
                Log.i("gogojar", "Socket error: Connect" + e.toString());
        	}
        }
        
		return result;
	}
	
	//find Jpeg image length
	//   try to find string: Content-Length: xxxxxx
	int GetJpegImgLen(byte[] buf, int rlen) {
		String HDR_CONTENTLEN = "Content-Length: ";
		int result = 0;
		String bufstr = new String(buf);
		int idx = bufstr.indexOf(HDR_CONTENTLEN);
		if (idx != -1) {
			idx += HDR_CONTENTLEN.length(); 
			bufstr = bufstr.substring(idx);
			for (idx = 0; idx < bufstr.length(); idx++) {
				if (bufstr.charAt(idx) == '\r') {
					try {
						result = Integer.parseInt(bufstr.substring(0, idx).trim());
					} catch (NumberFormatException e) {
						result = 0;
					}
					break;
				}
			}
		}

		return result;
	}
	
	public void run() {						
		if (CheckIsSerialID()) {
			//query ip, port by id
			IDQueryIP();
			// Query ended without an address: report ERRCODE 1 and stop the thread.
			if (m_realipstr == null) {
                Log.i("gogojar", "m_realip == null!!");
                Message m = new Message();
                Bundle  bundle = new Bundle();
                bundle.putString("ERRCODE", "1");
                m.setData(bundle);
                m.what = STREAMING_FAIL;
                m_handler.sendMessage(m);
                
                return;
			}
		}
		
		boolean connok = false;        
        // idx is the write position in m_jpegbuf, and jpegstart says whether an SOI has been seen
        // without its EOI.
        m_jpegbuf = new byte[65536]; // buffer for image		
        int idx = 0;
        boolean jpegstart = false; //if Start of JPEG found

        byte[] buffer = new byte[10240];
        int imglen = 0;
        long start_time=SystemClock.uptimeMillis();
        while (m_running) {
        	// Watchdog: if 15 s pass without start_time being refreshed, it disconnects, reports
        	// ERRCODE 2 and ends the loop.
        	if(SystemClock.uptimeMillis()-start_time>=15000){//刷新等待时间
				DisconnectSvr();
				Message m = new Message();
				Bundle  bundle = new Bundle();
				bundle.putString("ERRCODE", "2");
				m.setData(bundle);
				m.what = STREAMING_FAIL;
				m_handler.sendMessage(m);
				break;
			}
        	// No socket yet: connect with a 5 s timeout. On success it reports STREAMING_OK, sends
        	// the request, opens the streams and starts a fresh CMemBuf for this connection.
        	if (m_socket == null) {
                m_socket = new Socket();
                SocketAddress remoteaddr = new InetSocketAddress(m_realipstr, m_baseport + 3 + m_chidx);
                try {
            		m_socket.connect(remoteaddr, 5000); //5 second            		
            		if (!m_socket.isConnected()) {
            			//fail
            			connok = false;
            		} else { //connect success
            			connok = true;
            			
            			//notify main thread already connect
                        Message m = new Message();        	
                        m.what = STREAMING_OK;
                        m_handler.sendMessage(m);
	            		//try to send stream command
	            		try {
							m_bufw = new BufferedWriter(new OutputStreamWriter(m_socket.getOutputStream()));
						    m_bufw.write("GET /?action=stream\n\n");
		                    m_bufw.flush();	                
                    
		                    m_bufr = new BufferedReader(new InputStreamReader(m_socket.getInputStream()));
		                    m_socketis = m_socket.getInputStream();
	            		} catch (IOException e) {
	            			e.printStackTrace();	                    	
	            		}
	            		m_membuf = new CMemBuf();
            		}
                } catch (IOException e) {
	           		//fail
	    			connok = false;
	        		e.printStackTrace();
	                Log.i("gogojar", "Socket error: Connect" + e.toString());
	        	}					            			
        	} else //if already connect
        		start_time=SystemClock.uptimeMillis();//清空等待数据的时间        
        
        	if (connok) { 
        		// m_socketis stays null when setting up the streams threw, so nothing is read.
        		if (m_socketis == null) //no input stream -> keep waiting
        			continue;
        		try {
    		    int ret = m_socketis.read(buffer);
	            // -1 means the peer closed the stream; report ERRCODE 3 and end the loop.
	            if (ret == -1) {
	                Log.i("gogojar", "Socket read error!!");
	                Message m = new Message();
	                Bundle  bundle = new Bundle();
	                bundle.putString("ERRCODE", "3");
	                m.setData(bundle);
	                m.what = STREAMING_FAIL;
	                m_handler.sendMessage(m);
	            	break;
	            }
	                
	            if (ret == 0) {
	            	Log.i("gogojar", "Socket read return 0!!");
	                Message m = new Message();
	                Bundle  bundle = new Bundle();
	                bundle.putString("ERRCODE", "4");
	                m.setData(bundle);
	                m.what = STREAMING_FAIL;
	                m_handler.sendMessage(m);
	            	break;
	            }
	            
	            //length check
	            if (imglen == 0) {
	            	imglen = GetJpegImgLen(buffer, ret);
	            	if (imglen == 0)
	            		continue; //can't get Jpeg length, continue read jpeg packet
	            }
	                
	            //not enough room in memory buffer -> drop buffered data
	            if (m_membuf.m_len + ret > m_membuf.m_bufptr.length) {
	            	m_membuf.m_len = 0;
	            	jpegstart = false;
	            	idx = 0;
	            	if (ret > m_membuf.m_bufptr.length)
	            		continue;
	            }
	            System.arraycopy(buffer, 0, m_membuf.m_bufptr, m_membuf.m_len, ret);
	            m_membuf.m_len += ret;
	
	            //search all Jpeg frames in memory buffer
	            for (;;) {
	                if (m_membuf.m_len == 0)
	                    break;
	                
	                //no Jpeg length yet -> try again, else drop data
	                if (imglen == 0) {
	                	// Second chance to find the length in the current chunk; if it fails
	                	// again, the buffered bytes are discarded.
	                	imglen = GetJpegImgLen(buffer, ret);
	                	if (imglen == 0) {
	                		m_membuf.m_len = 0;
	                		break;
	                	}
	                }
	                
	                int len = m_membuf.m_len ;	                

	                //try to search all Jpeg packet
	                int i;
	                for (i = 0;  i < len; i++) {
	                    //copy data into jpeg buffer and check size
	                    if (!jpegstart) {
	                    	//ff d8 -> start of JPEG
	                    	if ((i + 1 < len) &&
	                    		(m_membuf.m_bufptr[i] == SOI[0]) &&
	                    		(m_membuf.m_bufptr[i + 1] == SOI[1])) {
	                    		jpegstart = true;	                            
	                            synchronized(this) {
	                            	m_jpegbuf[idx++] = SOI[0];
	                            	m_jpegbuf[idx++] = SOI[1];
	                            }
	                            // Skips the second marker byte, which was already copied.
	                            i++; 
	                        }	                    	
	                    } else {
		                    //ff d9-> end of JPEG
	                    	if ((i + 1 < len) &&
	                    		(m_membuf.m_bufptr[i] == EOI[0]) &&
		                        (m_membuf.m_bufptr[i + 1] == EOI[1])) {			                    
                                jpegstart = false;
                                synchronized(this) {
                                	m_jpegbuf[idx++] = EOI[0];
	                            	m_jpegbuf[idx++] = EOI[1];
                                }
                                // Only a frame whose SOI-to-EOI size equals the header value is
                                // published. With Content-Length 20000, exactly 20000 bytes
                                // including both markers must be collected; other sizes are
                                // dropped silently.
                                if (idx == imglen) {
                                	synchronized(this) {
                                		m_imglen = idx;
                                	}
                                	DisplayFrame();
                                }
	                            // i now points just past the EOI, and imglen is cleared so the
	                            // next frame needs a fresh header.
	                            i += 2;
	                            imglen = 0;
	                            
	                            //if too much data left -> drop all
	                            if ((m_membuf.m_len - i) >= 10240) {
	                            	jpegstart = false;
	                            	m_membuf.m_len = 0;
	                            } else {
	                            	//move data to temp buff, and then preserve to membuf
	                            	System.arraycopy(m_membuf.m_bufptr, i, buffer, 0, m_membuf.m_len - i);
	                            	System.arraycopy(buffer, 0, m_membuf.m_bufptr, 0, m_membuf.m_len - i);	                                                            	
	                            	m_membuf.m_len -= i;
	                            }	                            
	                            idx = 0;
	                            break;
	                        }                    	
	                    
	                    	synchronized(this) {
	                    		m_jpegbuf[idx++] = m_membuf.m_bufptr[i];
	                    	}
	                    
		                    // A frame that reaches 65531 bytes without an EOI is abandoned, and
		                    // scanning looks for a new SOI.
		                    if (idx >= 65531) { 
		                    	idx = 0;
		                        jpegstart = false;
		                    }	                    		
	                    }
	                }
	                
                    //if used all data in memory buffer
	                if (i == len) {
	                	m_membuf.m_len = 0;
	                }
	            }
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}            
        }
	}    
}
