/*
 * Stand-in for the home gateway (a device that commands other machines; not rebuilt): a plain
 * Java server holding one gateway loaded from gateway-data.txt. It answers UDP discovery (UID,
 * TCP port, address), login, list requests, gateway and device commands over TCP in the frame
 * format DataSend builds, and pushes device status / alarm frames. One frame per write, frames
 * paced apart so the client reads each as its own burst (DataReceive.receivePackData).
 *
 * Start: java -cp <classes> standin.gateway.GatewayStandIn [dataFile] [tcpPort]
 * Console: "alarm <deviceId>" pushes an alarm status frame, "quit" stops.
 */
package standin.gateway;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GatewayStandIn {

	/** Gap after each frame, so no two frames share one read on the client. */
	private static final int PACE_MS = 30;
	private static final String ADDRESS = "127.0.0.1";

	private final Gateway gateway;
	private final ServerSocket server;
	private final DatagramSocket udp;
	private final List<Socket> clients = new CopyOnWriteArrayList<>();
	private volatile boolean running = true;

	private GatewayStandIn(Tables tables, int tcpPort, int udpPort) throws IOException {
		gateway = new Gateway(tables);
		server = new ServerSocket(tcpPort, 5, InetAddress.getByName(ADDRESS));
		// Discovery arrives as a broadcast, so the UDP socket listens on all addresses.
		udp = new DatagramSocket(udpPort);
	}

	/** Starts the gateway; port 0 = any free port (see tcpPort(), udpPort()). */
	public static GatewayStandIn start(int tcpPort, int udpPort, File dataFile) throws IOException {
		GatewayStandIn g = new GatewayStandIn(Tables.load(dataFile), tcpPort, udpPort);
		g.thread(g::acceptLoop);
		g.thread(g::discoveryLoop);
		return g;
	}

	public int tcpPort() {
		return server.getLocalPort();
	}

	public int udpPort() {
		return udp.getLocalPort();
	}

	/** The gateway's tables, for assertions. */
	public Tables tables() {
		return gateway.t;
	}

	public void stop() {
		running = false;
		udp.close();
		try {
			server.close();
			for (Socket s : clients) {
				s.close();
			}
		} catch (IOException e) {
			// closing anyway
		}
	}

	/** Raises an alarm on a device: pushes its AFN 1 status with nodes 1 and 2 set to every client. */
	public boolean pushAlarm(int deviceId) {
		byte[] f = gateway.alarm(deviceId);
		if (f == null) {
			return false;
		}
		for (Socket s : clients) {
			send(s, f);
		}
		return true;
	}

	private void thread(Runnable r) {
		Thread t = new Thread(r, "gateway-standin");
		t.setDaemon(true);
		t.start();
	}

	/** Request: the UID text. Reply: UID (16 bytes), TCP port u16, address text. */
	private void discoveryLoop() {
		byte[] buf = new byte[256];
		while (running) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				String asked = new String(buf, 0, p.getLength(), StandardCharsets.UTF_8);
				byte[] uid = uid().getBytes(StandardCharsets.UTF_8);
				// A search for every gateway asks with sixteen F's.
				if (!asked.equals(uid()) && !asked.equals("FFFFFFFFFFFFFFFF")) {
					continue;
				}
				byte[] ip = ADDRESS.getBytes(StandardCharsets.UTF_8);
				byte[] r = new byte[18 + ip.length];
				System.arraycopy(uid, 0, r, 0, Math.min(16, uid.length));
				r[16] = (byte) tcpPort();
				r[17] = (byte) (tcpPort() >> 8);
				System.arraycopy(ip, 0, r, 18, ip.length);
				udp.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
			} catch (IOException e) {
				// socket closed by stop(), or one bad datagram
			}
		}
	}

	private String uid() {
		Tables.Table info = gateway.t.get("info");
		return info.str(info.rows.get(0), "uid");
	}

	private void acceptLoop() {
		while (running) {
			try {
				Socket s = server.accept();
				s.setTcpNoDelay(true);
				clients.add(s);
				thread(() -> serve(s));
			} catch (IOException e) {
				// server closed by stop()
			}
		}
	}

	/** Reads frames 68 id 68 L AFN data CS 16 and answers each. */
	private void serve(Socket s) {
		try {
			InputStream in = s.getInputStream();
			byte[] head = new byte[6];
			while (running) {
				readFully(in, head, 0, 1);
				if (head[0] != 0x68) {
					continue;
				}
				readFully(in, head, 1, 5);
				if (head[2] != 0x68) {
					continue;
				}
				int len = (head[3] & 0xFF) + ((head[4] & 0xFF) << 8);
				byte[] f = new byte[len + 7];
				System.arraycopy(head, 0, f, 0, 6);
				readFully(in, f, 6, len + 1);
				int sum = 0;
				for (int i = 0; i < len + 5; i++) {
					sum += f[i];
				}
				if ((byte) sum != f[len + 5]) {
					continue;
				}
				for (byte[] r : gateway.handle(f)) {
					send(s, r);
				}
			}
		} catch (IOException e) {
			// client gone
		}
		clients.remove(s);
	}

	private static void readFully(InputStream in, byte[] b, int off, int n) throws IOException {
		while (n > 0) {
			int k = in.read(b, off, n);
			if (k < 0) {
				throw new IOException("closed");
			}
			off += k;
			n -= k;
		}
	}

	private static void send(Socket s, byte[] frame) {
		synchronized (s) {
			try {
				OutputStream out = s.getOutputStream();
				out.write(frame);
				out.flush();
				Thread.sleep(PACE_MS);
			} catch (IOException | InterruptedException e) {
				// client gone
			}
		}
	}

	public static void main(String[] args) throws IOException {
		File data = new File(args.length > 0 ? args[0] : "stubs/standin/gateway/gateway-data.txt");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 2205;
		GatewayStandIn g = start(port, 8805, data);
		System.out.println("gateway " + g.uid() + " on " + ADDRESS + ":" + g.tcpPort() + ", discovery udp " + g.udpPort());
		BufferedReader con = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = con.readLine()) != null) {
			String[] p = line.trim().split("\\s+");
			if (p[0].equals("alarm") && p.length > 1) {
				System.out.println(g.pushAlarm(Integer.parseInt(p[1])) ? "alarm pushed" : "no such device");
			} else if (p[0].equals("quit")) {
				break;
			}
		}
		g.stop();
	}
}
