package com.valneria.jar;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * Server를 통하여 기기에서 전송되는 XML Event를 수신함
 */
public class CXMLThread extends Thread {
	
	public Socket m_socket;
	private InputStream m_socketis;
	private volatile boolean m_exitflag;
	public CXMLObj.XMLHandler m_handler;
	
	/**
	 * These are the msg.what codes seen by m_handler and must match what it expects.
	 */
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
	
	public void SetExitFlag(boolean flag) {
		m_exitflag = flag;
	}
	
	private void OnDataReceived(byte[] buffer, int buflen) {
		String xmlstr = new String(buffer);
		
		Document doc = XMLfunctions.XMLfromString(xmlstr);
		
		XMLfunctions.numResults(doc);

		/** 
		Retrieve the ADIGIT-CLIENT element 
		*/
		Element e = (Element) doc.getElementsByTagName("ADIGIT-CLIENT").item(0);
		
		/**
		 * STATUS는 무조건 있기 때문에 
		 */
		String statusstr = XMLfunctions.getValue(e, "STATUS");
		
		Log.i("gogojar", "OnDataReceive: status = " + statusstr);
		// STATUS values are matched exactly. Some use underscores and some use spaces.
		if(statusstr.equals("LOGIN_FAILED")) {	// ID 또는 패스워드 오류
			// 이미 로그인된 ID, 패스워드 오류 또는 중복 로그인 메시지를 호출한 App에 전달
			Message msg = new Message();
			msg.what = LOGIN_FAILED;
			Bundle bundle = new Bundle();
			bundle.putString("REASON", XMLfunctions.getValue(e, "REASON"));
			msg.setData(bundle);
			m_handler.sendMessage(msg);
		}
		else if(statusstr.equals("LOGIN_SUCCEEDED")) {	// 로그인 정상
			// 로그인 성공 메시지를 호출한 App에 전달
			Message msg = new Message();
			msg.what = LOGIN_OK;
			m_handler.sendMessage(msg);
		}
		else if(statusstr.equals("CONNECTION_STATUS")) {	// 연결 상태 여부
			// 현재의 어플리케이션과 ADIGIT Server간에 연결이 되었음을 호출한 App에 전달
			Message msg = new Message();
			msg.what = CONNECTION_STATUS;
			Bundle bundle = new Bundle();
			// Sent as "WAN/LAN/MAX" in that order.
			bundle.putString("MSG", XMLfunctions.getValue(e, "WAN_CONNECTION") + "/" + XMLfunctions.getValue(e, "LAN_CONNECTION") + "/" + XMLfunctions.getValue(e, "MAX_CONNECTION"));
			msg.setData(bundle);
			m_handler.sendMessage(msg);			
		}
		else if(statusstr.equals("STARTED")) {	// 라이브 시작 성공
			// Frame Rate 및 라이브 시작 성공 메시지를 Handler를 통해 호출한 App에 전달			
			Message msg = new Message();
			msg.what = STARTED;
			Bundle bundle = new Bundle();
			bundle.putString("FRAME", XMLfunctions.getValue(e, "Frame"));
			bundle.putString("SECURITY", XMLfunctions.getValue(e, "SECURITY"));
			msg.setData(bundle);
			m_handler.sendMessage(msg);			
		}
		else if(statusstr.equals("START FAIL")) { 	// 라이브 시작 실패
			// 라이브 시작 실패 메시지를 Handler를 통해 호출한 App에 전달
			Message msg = new Message();
			msg.what = STARTED_FAIL;
			m_handler.sendMessage(msg);			
		}
		else if(statusstr.equals("SERVER WARMUP")) {	// 서버 Warm Up중
			// 기기가 WarmUp 중임을 Handler를 통해 호출한 App에 전달		
			Message msg = new Message();
			msg.what = SERVER_WARMUP;
			m_handler.sendMessage(msg);			
		}
		else if(statusstr.equals("SERVER READY")) {	// 서버 Warm Up 완료
			// 기기의 WarmUp 완료를 Handler를 통해 호출한 App에 전달		
			Message msg = new Message();
			msg.what = SERVER_READY;
			m_handler.sendMessage(msg);							
		}
		else if(statusstr.equals("NO SIGNAL")) {	// 비디오 소스가 연결되어 있지 않음
			// 비디오 소스가 없음을 Handler를 통해 호출한 App에 전달		
			Message msg = new Message();
			msg.what = NO_SIGNAL;
			m_handler.sendMessage(msg);							
		}
		else if(statusstr.equals("SERVER_STATES")) {	// 서버 기기 상태
			// 기기 상태(기기 알람음량등)을 Handler를 통해 호출한 App에 전달		
			Message msg = new Message();
			msg.what = SERVER_STATES;
			Bundle bundle = new Bundle();
			bundle.putString("FRAME", XMLfunctions.getValue(e, "Frame"));
			bundle.putString("SECURITY", XMLfunctions.getValue(e, "SECURITY"));
			msg.setData(bundle);
			m_handler.sendMessage(msg);							
		}
		else if(statusstr.equals("SETTING REJECT")) {	// 기기 상태 설정 실패
			// 기기 설정 성공여부를 Handler를 통해 호출한 App에 전달		
			Message msg = new Message();
			msg.what = SETTING_REJECT;
			m_handler.sendMessage(msg);							
		}
		else {
			// Any other STATUS is a SECURITY report when SECURITY is non-empty. Otherwise only an
			// EVENT of COMING with EVENT_TYPE ALARM is passed on, and everything else is ignored.
			String otherstr = XMLfunctions.getValue(e, "SECURITY");	// SECURITY 사용여부
			if(otherstr.length() != 0) {
				Message msg = new Message();
				msg.what = SECURITYSTATE;
				Bundle bundle = new Bundle();
				bundle.putString("SECURITY", otherstr);
				msg.setData(bundle);
				m_handler.sendMessage(msg);							
			}
			else {
				String event_type = XMLfunctions.getValue(e, "EVENT");
				
				if(event_type.equalsIgnoreCase("COMING")) {	// 알람 발생
					if(XMLfunctions.getValue(e, "EVENT_TYPE").equalsIgnoreCase("ALARM")) {	
						// 알람을 발생시킨 카메라 본호를 Handler를 통해 호출한 App에 전달								
						Message msg = new Message();
						msg.what = TRIGGEREVENT;
						Bundle bundle = new Bundle();
						bundle.putString("TRIGGER", XMLfunctions.getValue(e, "EVENT_CAM_ID"));
						msg.setData(bundle);
						m_handler.sendMessage(msg);													
					}
				}
			}
		}
	}
	
	// Index of the first "</" at or after start; start2 if none is found before it
	private int GetRealidx(byte[] buffer, int start, int start2) {
		int retval = start;
		
		for(int i=start;i<start2 && i + 1 < buffer.length;i++) {
			if(buffer[i] == 0x3c && buffer[i+1] == 0x2f) break;
			retval++;
		}
		
		return retval;
	}
	
	@Override
	public void run() {
		byte[] buffer = new byte[3*1024];
		byte[] databuf = new byte[3*1024];
		int dataidx = 0;
		int ret = 0;
		
		try {
			m_socketis = m_socket.getInputStream();
			while(m_exitflag == false)
			{
				int num = m_socketis.available();
				if(num == 0)
				{
					// Polls about once a second, so an exit request can take up to that long to be
					// seen.
					sleep(1000);
					continue;
				}
				
				// Asks for no more than available() reports and no more than the buffer holds.
				if(num < buffer.length)
					ret = m_socketis.read(buffer, 0, num);
				else
					ret = m_socketis.read(buffer, 0, buffer.length);
				
				if(ret == -1)
				{
					Log.i("gogojar", "CXMLThread => Socket read error!!");
					break;
				}
				
				// A zero-length read also ends the thread.
				if(ret == 0)
				{
					Log.i("gogojar", "CXMLThread => Socket read return 0!!");
					break;
				}
				
				while(m_exitflag == false)
				{
					// The whole 3 KB buffer is searched, so bytes past ret must stay zero; that is
					// why the buffer is wiped before a leftover is copied back.
					int idx = new String(buffer).indexOf("</ADIGIT-CLIENT>");
					if(idx == -1)
					{
						// When no closing tag is found yet, the read is appended to databuf. If it
						// would not fit, the partial message is thrown away first.
						if(dataidx + ret > databuf.length)
						{
							Log.i("gogojar", "CXMLThread => XML data exceeds buffer, discarded!!");
							Mymemset(databuf, 0, databuf.length);
							dataidx = 0;
						}
						System.arraycopy(buffer, 0, databuf, dataidx, ret);
						dataidx += ret;
						// The closing tag may span two reads; if the joined data now holds it,
						// move it all to buffer and search again.
						if(new String(databuf).indexOf("</ADIGIT-CLIENT>") != -1)
						{
							Mymemset(buffer, 0, buffer.length);
							System.arraycopy(databuf, 0, buffer, 0, dataidx);
							Mymemset(databuf, 0, databuf.length);
							ret = dataidx;
							dataidx = 0;
							continue;
						}
						break;
					}
					// Moves idx to the first "</" from idx onward, capped at ret + dataidx.
					idx = GetRealidx(buffer, idx, ret + dataidx);
					
					// 16 is the length of "</ADIGIT-CLIENT>". If the tag runs past the bytes read,
					// or the message would overflow databuf, everything held so far is dropped.
					if(idx + 16 > ret || dataidx + idx + 16 > databuf.length)
					{
						Log.i("gogojar", "CXMLThread => XML data exceeds buffer, discarded!!");
						Mymemset(buffer, 0, buffer.length);
						Mymemset(databuf, 0, databuf.length);
						dataidx = 0;
						break;
					}
					
					System.arraycopy(buffer, 0, databuf, dataidx, idx + 16);
					dataidx += idx + 16;
					
					OnDataReceived(databuf, dataidx);
					
					dataidx = 0;
					// Skips bytes after the closing tag up to the next '<'. With ret = 100 and the
					// tag ending at 96, if bytes 96..99 are "\r\n<A", nOffset is 98 and 2 bytes
					// are kept.
					int nOffset = CheckOffset(buffer, idx + 16, ret - (idx + 16));
					// databuf is used as scratch to move the leftover to the front of buffer. ret
					// then becomes the leftover length, and the loop looks for another complete
					// message.
					System.arraycopy(buffer, nOffset, databuf, dataidx, ret - nOffset);
					
					Mymemset(buffer, 0, buffer.length);
					System.arraycopy(databuf, 0, buffer, 0, ret - nOffset);
					Mymemset(databuf, 0, databuf.length);
					
					ret -= nOffset;
					dataidx = 0;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the first end bytes to the value start.
	 */
	private void Mymemset(byte[] buffer, int start, int end) {
		for(int i=0;i<end;i++) buffer[i] = (byte)start;
	}
	
	/**
	 * Returns start + end if no '<' follows.
	 */
	private int CheckOffset(byte[] buffer, int start, int end) {
		int retval = start;
		
		for(int i=0;i<end;i++) {
			if(buffer[i+start] == 0x3c) break;
			retval++;
		}
		
		return retval;
	}
}
