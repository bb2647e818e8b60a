// Stand-in for the TUTK P2P camera SDK (com.tutk.IOTC): IO control types and the packing of the
// requests the app sends (little-endian, fixed-size C structs).
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

	public static final int IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ = 0x032A; // 810
	public static final int IOTYPE_USER_IPCAM_SETPASSWORD_REQ = 0x0332;
	public static final int IOTYPE_USER_IPCAM_SETPASSWORD_RESP = 0x0333;
	public static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 0x1001; // 4097

	private static void putInt(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >> 24);
	}

	// channel, record type (the app sends it with type 880 for the video flip/mirror mode)
	public static class SMsgAVIoctrlSetRecordReq {
		public static byte[] parseContent(int channel, int recordType) {
			byte[] b = new byte[12];
			putInt(b, 0, channel);
			putInt(b, 4, recordType);
			return b;
		}
	}

	// control (12 = go to preset, 10 = set preset), speed, point, limit, aux, channel
	public static class SMsgAVIoctrlPtzCmd {
		public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
			return new byte[] { control, speed, point, limit, aux, channel, 0, 0 };
		}
	}

	// old and new password, 32 bytes each, zero padded
	public static class SMsgAVIoctrlSetPasswdReq {
		public static byte[] parseContent(String oldPwd, String newPwd) {
			byte[] b = new byte[64];
			byte[] o = oldPwd.getBytes();
			byte[] n = newPwd.getBytes();
			System.arraycopy(o, 0, b, 0, Math.min(o.length, 31));
			System.arraycopy(n, 0, b, 32, Math.min(n.length, 31));
			return b;
		}
	}

	// channel 0
	public static class SMsgAVIoctrlGetAudioOutFormatReq {
		public static byte[] parseContent() {
			return new byte[8];
		}
	}
}
