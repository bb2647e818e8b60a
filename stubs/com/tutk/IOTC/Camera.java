// Stand-in for the TUTK P2P camera SDK (com.tutk.IOTC): a camera session. There is no P2P cloud
// here; devices are found and talked to over UDP on the loopback host only, at the LAN port given
// by the System property "tutk.lanport" (default 32761). A device that answers nothing gives
// CONNECTING then CONNECT_FAILED; one that goes away later gives DISCONNECTED (seen after a send).
// Datagrams: a text line, then (after '\n') an optional binary body.
//   camera -> LAN port: "SEARCH" or "SEARCH <uid>"        device -> camera: "HERE <uid> <ip>"
//   camera -> device:   "AUTH <ch> <user> <pwd>"          device -> camera: "AUTH <ch> OK|BAD"
//   both ways:          "IOCTRL <ch> <type>\n<data>"      device -> camera: "FRAME <ch>\n<jpeg>"
// Callbacks run on the main thread.
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.PortUnreachableException;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connect opens a socket and a session thread that looks the uid up, then, holding this object's
 * lock, marks the session live, sends AUTH for every channel given to start() and flushes IO
 * controls queued by sendIOCtrl() before reporting CONNECTED. Calls made before that point are not
 * lost but kept until the device is found. Channel state (started accounts, authorised channels,
 * channels being shown) is shared with the session thread under the same lock, and disconnect()
 * clears it and closes the socket, which ends the thread.
 */
public class Camera {

	public static final int CONNECTION_STATE_CONNECTING = 1;
	public static final int CONNECTION_STATE_CONNECTED = 2;
	public static final int CONNECTION_STATE_DISCONNECTED = 3;
	public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
	public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
	public static final int CONNECTION_STATE_TIMEOUT = 6;
	public static final int CONNECTION_STATE_UNSUPPORTED = 7;
	public static final int CONNECTION_STATE_CONNECT_FAILED = 8;

	private static final int SEARCH_TRIES = 3;
	private static final int WAIT_MS = 1000;

	public boolean mEnableDither = false;

	private final List<IRegisterIOTCListener> mListeners = new CopyOnWriteArrayList<IRegisterIOTCListener>();
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final Map<Integer, String[]> mStarted = new HashMap<Integer, String[]>();
	private final Set<Integer> mChannelsUp = new HashSet<Integer>();
	private final Set<Integer> mShowing = new HashSet<Integer>();
	private final List<byte[]> mPending = new ArrayList<byte[]>();
	private DatagramSocket mSocket;
	private volatile boolean mConnected;

	public Camera() {
	}

	// The stand-in needs no global set-up.
	public static void init() {
	}

	/**
	 * This does nothing here, unlike the SDK, which releases the IOTC and AV modules that init()
	 * set up.
	 */
	public static void uninit() {
	}

	private static InetAddress host() throws IOException {
		return InetAddress.getByName("127.0.0.1");
	}

	private static int lanPort() {
		return Integer.getInteger("tutk.lanport", 32761);
	}

	// Devices that answer a search within two seconds.
	public static st_LanSearchInfo[] SearchLAN() {
		Map<String, st_LanSearchInfo> found = new HashMap<String, st_LanSearchInfo>();
		DatagramSocket s = null;
		try {
			s = new DatagramSocket();
			s.setSoTimeout(200);
			byte[] probe = "SEARCH".getBytes("UTF-8");
			s.send(new DatagramPacket(probe, probe.length, host(), lanPort()));
			long end = System.currentTimeMillis() + 2000;
			byte[] buf = new byte[2048];
			while (System.currentTimeMillis() < end) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				try {
					s.receive(p);
				} catch (SocketTimeoutException e) {
					continue;
				}
				String[] f = header(p).split(" ");
				if (f.length >= 3 && f[0].equals("HERE")) {
					found.put(f[1], new st_LanSearchInfo(f[1].getBytes(), f[2].getBytes()));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (s != null) {
				s.close();
			}
		}
		return found.values().toArray(new st_LanSearchInfo[0]);
	}

	private static String header(DatagramPacket p) throws IOException {
		String s = new String(p.getData(), p.getOffset(), p.getLength(), "ISO-8859-1");
		int nl = s.indexOf('\n');
		return (nl == -1 ? s : s.substring(0, nl)).trim();
	}

	private static byte[] body(DatagramPacket p) {
		byte[] d = p.getData();
		for (int i = p.getOffset(); i < p.getOffset() + p.getLength(); i++) {
			if (d[i] == '\n') {
				return Arrays.copyOfRange(d, i + 1, p.getOffset() + p.getLength());
			}
		}
		return new byte[0];
	}

	private static byte[] packet(String header, byte[] body) {
		byte[] h = (header + "\n").getBytes();
		byte[] b = Arrays.copyOf(h, h.length + body.length);
		System.arraycopy(body, 0, b, h.length, body.length);
		return b;
	}

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		mListeners.remove(listener);
	}

	private void sessionInfo(final int state) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				for (IRegisterIOTCListener l : mListeners) {
					l.receiveSessionInfo(Camera.this, state);
				}
			}
		});
	}

	private void channelInfo(final int ch, final int state) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				for (IRegisterIOTCListener l : mListeners) {
					l.receiveChannelInfo(Camera.this, ch, state);
				}
			}
		});
	}

	// Looks the device up by its uid, then keeps the session until disconnect().
	public void connect(final String uid) {
		final DatagramSocket socket;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(WAIT_MS);
		} catch (IOException e) {
			e.printStackTrace();
			sessionInfo(CONNECTION_STATE_CONNECT_FAILED);
			return;
		}
		synchronized (this) {
			mSocket = socket;
		}
		sessionInfo(CONNECTION_STATE_CONNECTING);
		new Thread("IOTC-" + uid) {
			@Override
			public void run() {
				session(socket, uid);
			}
		}.start();
	}

	private void session(DatagramSocket socket, String uid) {
		byte[] buf = new byte[65536];
		try {
			SocketAddress device = null;
			byte[] probe = ("SEARCH " + uid).getBytes("UTF-8");
			for (int i = 0; i < SEARCH_TRIES && device == null; i++) {
				socket.send(new DatagramPacket(probe, probe.length, host(), lanPort()));
				long end = System.currentTimeMillis() + WAIT_MS;
				while (device == null && System.currentTimeMillis() < end) {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					try {
						socket.receive(p);
					} catch (SocketTimeoutException e) {
						break;
					}
					String[] f = header(p).split(" ");
					if (f.length >= 2 && f[0].equals("HERE") && f[1].equals(uid)) {
						device = p.getSocketAddress();
					}
				}
			}
			if (device == null) {
				sessionInfo(CONNECTION_STATE_CONNECT_FAILED);
				socket.close();
				return;
			}
			socket.connect(device);
			synchronized (this) {
				if (mSocket != socket) {
					// disconnected meanwhile
					socket.close();
					return;
				}
				mConnected = true;
				for (Map.Entry<Integer, String[]> e : mStarted.entrySet()) {
					sendAuth(e.getKey(), e.getValue());
				}
				for (byte[] b : mPending) {
					socket.send(new DatagramPacket(b, b.length));
				}
				mPending.clear();
			}
			sessionInfo(CONNECTION_STATE_CONNECTED);
			while (!socket.isClosed()) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				try {
					socket.receive(p);
				} catch (SocketTimeoutException e) {
					continue;
				}
				received(p);
			}
		} catch (PortUnreachableException e) {
			// the device went away
			synchronized (this) {
				mConnected = false;
				mChannelsUp.clear();
			}
			sessionInfo(CONNECTION_STATE_DISCONNECTED);
			socket.close();
		} catch (IOException e) {
			// closed by disconnect()
			if (!socket.isClosed()) {
				e.printStackTrace();
				sessionInfo(CONNECTION_STATE_DISCONNECTED);
				socket.close();
			}
		}
	}

	private void received(DatagramPacket p) throws IOException {
		String[] f = header(p).split(" ");
		if (f[0].equals("AUTH") && f.length >= 3) {
			int ch = Integer.parseInt(f[1]);
			if (f[2].equals("OK")) {
				synchronized (this) {
					mChannelsUp.add(ch);
				}
				channelInfo(ch, CONNECTION_STATE_CONNECTED);
			} else {
				channelInfo(ch, CONNECTION_STATE_WRONG_PASSWORD);
				sessionInfo(CONNECTION_STATE_WRONG_PASSWORD);
			}
		} else if (f[0].equals("IOCTRL") && f.length >= 3) {
			final int ch = Integer.parseInt(f[1]);
			final int type = Integer.parseInt(f[2]);
			final byte[] data = body(p);
			mMain.post(new Runnable() {
				@Override
				public void run() {
					for (IRegisterIOTCListener l : mListeners) {
						l.receiveIOCtrlData(Camera.this, ch, type, data);
					}
				}
			});
		} else if (f[0].equals("FRAME") && f.length >= 2) {
			final int ch = Integer.parseInt(f[1]);
			byte[] jpeg = body(p);
			final Bitmap bmp = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
			synchronized (this) {
				if (bmp == null || !mShowing.contains(ch)) {
					return;
				}
			}
			mMain.post(new Runnable() {
				@Override
				public void run() {
					for (IRegisterIOTCListener l : mListeners) {
						l.receiveFrameData(Camera.this, ch, bmp);
					}
				}
			});
		}
	}

	private void send(byte[] b) {
		if (mSocket == null) {
			return;
		}
		try {
			mSocket.send(new DatagramPacket(b, b.length));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void sendAuth(int ch, String[] account) {
		send(packet("AUTH " + ch + " " + account[0] + " " + account[1], new byte[0]));
	}

	public synchronized void disconnect() {
		mConnected = false;
		mStarted.clear();
		mChannelsUp.clear();
		mPending.clear();
		if (mSocket != null) {
			mSocket.close();
			mSocket = null;
		}
	}

	// Opens the AV channel with the account; the device's answer arrives as channel info.
	public synchronized void start(int avChannel, String user, String pwd) {
		String[] account = new String[] { user, pwd };
		mStarted.put(avChannel, account);
		if (mConnected) {
			sendAuth(avChannel, account);
		}
	}

	public synchronized void stop(int avChannel) {
		mStarted.remove(avChannel);
		mChannelsUp.remove(avChannel);
		mShowing.remove(avChannel);
	}

	public synchronized boolean isChannelConnected(int avChannel) {
		return mConnected && mChannelsUp.contains(avChannel);
	}

	// Sent now on a live session, or once the session is up.
	public synchronized void sendIOCtrl(int avChannel, int type, byte[] data) {
		byte[] b = packet("IOCTRL " + avChannel + " " + type, data);
		if (mConnected) {
			send(b);
		} else if (mSocket != null) {
			mPending.add(b);
		}
	}

	/**
	 * The three flags are ignored here, unlike the SDK, which starts its video receive and decode
	 * work at this call. The stub only marks the channel, so FRAME datagrams for it reach
	 * receiveFrameData.
	 */
	public synchronized void startShow(int avChannel, boolean avNoClearBuf, boolean runSoftwareDecode, boolean isDropFrame) {
		mShowing.add(avChannel);
	}

	public synchronized void stopShow(int avChannel) {
		mShowing.remove(avChannel);
	}

	// The stand-in carries no audio: listening and speaking have nothing to switch.
	public void startListening(int avChannel, boolean isRecording) {
	}

	public void stopListening(int avChannel) {
	}

	public void startSpeaking(int avChannel) {
	}

	public void stopSpeaking(int avChannel) {
	}
}
