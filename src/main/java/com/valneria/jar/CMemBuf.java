/*
 * Pairs a 32 KiB byte buffer with a count of used bytes, starting at zero.
 */
package com.valneria.jar;

public class CMemBuf {
	static int DEFAULT_BUF_SIZE = (32 * 1024);
	int m_len = 0;
	byte[] m_bufptr = new byte[DEFAULT_BUF_SIZE];

	CMemBuf() {}

	protected void finalize() {
		if(m_bufptr	!= null){
			m_bufptr = null;
			System.gc();
		}
	}
}
