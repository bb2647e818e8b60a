// Stand-in for the TUTK P2P camera SDK (com.tutk.IOTC): one device found by Camera.SearchLAN.
package com.tutk.IOTC;

public class st_LanSearchInfo {

	public byte[] UID;
	public byte[] IP;

	public st_LanSearchInfo(byte[] uid, byte[] ip) {
		UID = uid;
		IP = ip;
	}
}
