// Stand-in for the GoGo security box and its id query server, the far ends of com.valneria.jar
// (CGoGoJar, CXMLObj, CXMLThread, CNetThread, CQueryIP). Plain JDK, loopback only.
//   control  : TCP basePort+2, <ADIGIT-SERVER> commands in, <ADIGIT-CLIENT> replies out
//              (LOGIN, START, STOP, SECURITY ON/OFF, SET RELAY STATUS, SETTINGS Frame, ...)
//   video    : TCP basePort+3+ch (ch 0..3), "GET /?action=stream" -> MJPEG frames
//   query    : TCP queryPort, "YQL\0<id>" (80 bytes) -> "OQ...@127.0.0.1:<basePort+4>>" or "FQ"
// Start:  java -cp <classes> standin.gogo.GoGoServer <basePort> <user> <pwd> [<id> <queryPort>]
// and point CQueryIP at it with -Dgogo.queryhost=127.0.0.1 -Dgogo.queryport=<queryPort>.
package standin.gogo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Runs a loopback-only imitation of the security box, with a control listener on basePort+2, video
 * listeners on basePort+3 to +6 and, when an id and port are given, a query listener, each
 * connection running on its own daemon thread. Control text is buffered until </ADIGIT-SERVER>,
 * and each command is then handled in turn: nothing but LOGIN with the configured user and
 * password is accepted before login, at most four sessions may be logged in, and state changes are
 * broadcast to every logged-in session. The security, frame and relay values are volatile fields
 * shared by all sessions, and the video frames read the security value to draw a red border while
 * it is ON. Video sends a multipart JPEG stream at one frame every 500 ms, and query answers an
 * 80-byte request for the configured id with an address at basePort+4.
 */
public class GoGoServer {

	public static final int CHANNELS = 4;
	public static final int MAX_CONNECTION = 4;
	private static final String END = "</ADIGIT-SERVER>";

	private final int mBasePort;
	private final String mUser;
	private final String mPwd;
	private final String mId;
	private final List<ServerSocket> mServers = new ArrayList<ServerSocket>();
	private final List<Session> mSessions = new CopyOnWriteArrayList<Session>();
	private volatile boolean mRunning = true;
	private volatile String mSecurity = "OFF";
	private volatile String mFrame = "15";
	private volatile int mRelayStatus = 0;

	private GoGoServer(int basePort, String user, String pwd, String id) {
		mBasePort = basePort;
		mUser = user;
		mPwd = pwd;
		mId = id;
	}

	// The box on basePort (+2 control, +3..+6 video); no query server.
	public static GoGoServer start(int basePort, String user, String pwd) throws IOException {
		return start(basePort, user, pwd, null, 0);
	}

	// The box, plus a query server on queryPort that answers id with this box's address.
	public static GoGoServer start(int basePort, String user, String pwd, String id, int queryPort) throws IOException {
		final GoGoServer s = new GoGoServer(basePort, user, pwd, id);
		s.listen(basePort + 2, new Handler() {
			public void handle(Socket c) throws IOException {
				s.control(c);
			}
		});
		for (int ch = 0; ch < CHANNELS; ch++) {
			final int channel = ch;
			s.listen(basePort + 3 + ch, new Handler() {
				public void handle(Socket c) throws IOException {
					s.video(c, channel);
				}
			});
		}
		if (id != null && queryPort > 0) {
			s.listen(queryPort, new Handler() {
				public void handle(Socket c) throws IOException {
					s.query(c);
				}
			});
		}
		return s;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: GoGoServer <basePort> <user> <pwd> [<id> <queryPort>]");
			System.exit(2);
		}
		start(Integer.parseInt(args[0]), args[1], args[2], args.length > 3 ? args[3] : null,
				args.length > 4 ? Integer.parseInt(args[4]) : 0);
		System.out.println("GoGo stand-in: control " + (Integer.parseInt(args[0]) + 2) + ", video "
				+ (Integer.parseInt(args[0]) + 3) + ".." + (Integer.parseInt(args[0]) + 2 + CHANNELS)
				+ (args.length > 4 ? ", query " + args[4] + " for id " + args[3] : ""));
		Thread.currentThread().join();
	}

	// "ON" (armed) or "OFF"
	public String getSecurity() {
		return mSecurity;
	}

	// relay bits as last set by a client
	public int getRelayStatus() {
		return mRelayStatus;
	}

	// Reports an alarm of camera camId (0-based) to every logged-in client.
	public void alarm(int camId) {
		broadcast(reply("EVENT", "EVENT", "COMING", "EVENT_TYPE", "ALARM", "EVENT_CAM_ID", String.valueOf(camId)));
	}

	public void stop() {
		mRunning = false;
		for (ServerSocket ss : mServers) {
			close(ss);
		}
		for (Session s : mSessions) {
			close(s.socket);
		}
	}

	private interface Handler {
		void handle(Socket c) throws IOException;
	}

	private void listen(int port, final Handler handler) throws IOException {
		final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		mServers.add(ss);
		daemon(new Runnable() {
			public void run() {
				while (mRunning) {
					final Socket c;
					try {
						c = ss.accept();
					} catch (IOException e) {
						return;
					}
					daemon(new Runnable() {
						public void run() {
							try {
								handler.handle(c);
							} catch (IOException e) {
								// client gone
							} finally {
								close(c);
							}
						}
					});
				}
			}
		});
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "gogo-standin");
		t.setDaemon(true);
		t.start();
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// already closed
		}
	}

	// ---- control connection ----

	private class Session {
		final Socket socket;
		boolean loggedIn;

		Session(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(String xml) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(xml.getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				close(socket);
			}
		}
	}

	private void control(Socket c) throws IOException {
		Session s = new Session(c);
		mSessions.add(s);
		try {
			InputStream in = c.getInputStream();
			StringBuilder pending = new StringBuilder();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				pending.append(new String(buf, 0, n, StandardCharsets.UTF_8));
				int end;
				while ((end = pending.indexOf(END)) != -1) {
					String cmd = pending.substring(0, end + END.length());
					pending.delete(0, end + END.length());
					command(s, cmd);
				}
			}
		} finally {
			mSessions.remove(s);
			if (s.loggedIn) {
				connectionStatus();
			}
		}
	}

	private void command(Session s, String xml) {
		String choice = tag(xml, "CHOICE");
		String command = tag(xml, "COMMAND");
		if (choice.equals("COMMAND") && command.equals("LOGIN")) {
			if (!mUser.equals(tag(xml, "User")) || !mPwd.equals(tag(xml, "Password"))) {
				s.send(reply("LOGIN_FAILED", "REASON", "-1"));
			} else if (!s.loggedIn && loggedIn() >= MAX_CONNECTION) {
				s.send(reply("LOGIN_FAILED", "REASON", "-2"));
			} else {
				s.loggedIn = true;
				s.send(reply("LOGIN_SUCCEEDED"));
				connectionStatus();
			}
			return;
		}
		if (!s.loggedIn) {
			s.send(reply(command.equals("START") ? "START FAIL" : "SETTING REJECT"));
			return;
		}
		if (choice.equals("SETTINGS")) {
			String frame = tag(xml, "Frame");
			if (frame.length() > 0) {
				mFrame = frame;
			}
			broadcast(states("SERVER_STATES"));
		} else if (command.equals("START")) {
			s.send(states("STARTED"));
		} else if (command.equals("STOP")) {
			// the client closes its video connection itself
		} else if (command.equals("SECURITY ON") || command.equals("SECURITY OFF")) {
			mSecurity = command.substring("SECURITY ".length());
			broadcast(reply("SECURITY_STATE", "SECURITY", mSecurity));
		} else if (command.equals("SET RELAY STATUS")) {
			mRelayStatus = Integer.parseInt(tag(xml, "RELAY_STATUS"));
			broadcast(states("SERVER_STATES"));
		} else if (command.equals("Remote-Control") || command.equals("RESET_AP")) {
			// passed to the RF side / the access point, nothing to answer
		} else {
			s.send(reply("SETTING REJECT"));
		}
	}

	private int loggedIn() {
		int n = 0;
		for (Session s : mSessions) {
			if (s.loggedIn) {
				n++;
			}
		}
		return n;
	}

	// counts of logged-in clients: WAN, LAN (loopback or site-local), MAX
	private void connectionStatus() {
		int wan = 0, lan = 0;
		for (Session s : mSessions) {
			if (s.loggedIn) {
				InetAddress a = s.socket.getInetAddress();
				if (a.isLoopbackAddress() || a.isSiteLocalAddress()) {
					lan++;
				} else {
					wan++;
				}
			}
		}
		broadcast(reply("CONNECTION_STATUS", "WAN_CONNECTION", String.valueOf(wan), "LAN_CONNECTION",
				String.valueOf(lan), "MAX_CONNECTION", String.valueOf(MAX_CONNECTION)));
	}

	private String states(String status) {
		return reply(status, "Frame", mFrame, "SECURITY", mSecurity);
	}

	private void broadcast(String xml) {
		for (Session s : mSessions) {
			if (s.loggedIn) {
				s.send(xml);
			}
		}
	}

	private static String reply(String status, String... nameValues) {
		StringBuilder sb = new StringBuilder("<ADIGIT-CLIENT>\n<STATUS>").append(status).append("</STATUS>\n");
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			sb.append('<').append(nameValues[i]).append('>').append(nameValues[i + 1])
					.append("</").append(nameValues[i]).append(">\n");
		}
		return sb.append("</ADIGIT-CLIENT>").toString();
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1).trim() : "";
	}

	// ---- video connection ----

	private void video(Socket c, int channel) throws IOException {
		// the request: "GET /?action=stream" and an empty line
		InputStream in = c.getInputStream();
		int b, newlines = 0;
		while (newlines < 2 && (b = in.read()) != -1) {
			newlines = (b == '\n') ? newlines + 1 : (b == '\r' ? newlines : 0);
		}
		OutputStream out = c.getOutputStream();
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace;boundary=gogoframe\r\n\r\n")
				.getBytes(StandardCharsets.US_ASCII));
		for (int n = 0; mRunning; n++) {
			byte[] jpeg = frame(channel, n);
			out.write(("--gogoframe\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n")
					.getBytes(StandardCharsets.US_ASCII));
			out.write(jpeg);
			out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// A small picture: the channel's colour, a bar that moves with n, red border when armed.
	private byte[] frame(int channel, int n) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color[] colors = { Color.BLUE, Color.GREEN, Color.ORANGE, Color.MAGENTA };
		g.setColor(colors[channel % colors.length]);
		g.fillRect(0, 0, 160, 120);
		g.setColor(Color.WHITE);
		g.fillRect((n * 8) % 160, 50, 16, 20);
		if ("ON".equals(mSecurity)) {
			g.setColor(Color.RED);
			g.drawRect(0, 0, 159, 119);
		}
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", bytes);
		return bytes.toByteArray();
	}

	// ---- id query ----

	private void query(Socket c) throws IOException {
		byte[] req = new byte[80];
		new DataInputStream(c.getInputStream()).readFully(req);
		int end = 4;
		while (end < req.length && req[end] != 0) {
			end++;
		}
		String id = new String(req, 4, end - 4, StandardCharsets.US_ASCII);
		boolean found = req[0] == 'Y' && req[1] == 'Q' && req[2] == 'L' && id.equals(mId);
		// command word little-endian: 0x514f "OQ" = found, 0x5146 "FQ" = unknown id
		String answer = found ? "OQ@127.0.0.1:" + (mBasePort + 4) + ">" : "FQ";
		OutputStream out = c.getOutputStream();
		out.write(answer.getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}
}
