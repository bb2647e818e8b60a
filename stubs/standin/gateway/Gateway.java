/*
 * Stand-in for the home gateway (a device that commands other machines; not rebuilt): the
 * protocol logic. Takes one request frame, applies it to the tables and answers with the frames
 * the client's DataHanding / DownLoadArrayList expect (one frame per element).
 */
package standin.gateway;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import standin.gateway.Tables.In;
import standin.gateway.Tables.Table;

final class Gateway {

	/*
	 * List requests: "afn fn table [filter...] [single]". A filter "field:w" reads a request
	 * parameter of width w after the Fn; 0 / empty means all, "=" exact even for 0, "^" prefix.
	 * "single" = one frame, plain count (users, sub-users, SIM, where).
	 */
	private static final String[] LISTS = {
		"0 32 user single", "0 36 usersub user:s single", "0 48 sim single", "0 64 server",
		"0 19 where sysno:1 single",
		"1 0 area",
		"2 0 device", "2 5 signal", "2 32 trigger", "2 48 devinfo deviceId:1 type:1=",
		"2 81 devlog deviceId:1", "2 96 lowvolt",
		"3 0 scene", "3 16 scenedev sceneId:1", "3 22 link", "3 24 delay", "3 26 scenecam sceneId:1",
		"3 27 linksub groupSysno:2", "3 32 scenestate fSysNo:2", "3 48 timing",
		"3 64 commonly sceneId:1", "3 144 commonly sceneId:1", "3 80 modstate sceneId:1",
		"3 145 modstate sceneId:1", "3 81 modstate commonlySysNo:2", "3 96 irstate fSysNo:2",
		"3 112 linkstate fSysNo:2", "3 128 initscene",
		"4 0 remote irtransId:1", "4 16 irkey remoteId:1", "4 32 module", "4 64 psbind",
		"5 0 healthuser", "5 16 bp deviceId:1 userId:1", "5 20 bp userId:1",
		"5 32 bg deviceId:1 userId:1", "5 37 bg userId:1", "5 48 temp deviceId:1 userId:1",
		"5 52 temp userId:1",
		"6 0 pushclient", "6 16 message pushTime:s^",
		"7 0 rfid", "7 16 rs485",
		"9 0 wr deviceId:1", "9 16 wrsub fsysNo:2",
		"10 0 camera",
		"11 0 secuser", "11 16 secctrl fsysno:1", "11 32 secchan fsysno:1",
		"12 0 group", "12 16 groupsub groupId:1",
		"13 0 usercmd master:1",
	};

	/** Records per frame: at most 127 with the "more follows" flag, and frames kept small. */
	private static final int MAX_RECORDS = 127;
	private static final int MAX_BYTES = 1000;

	final Tables t;
	private long clockOffsetSeconds = 0;
	/** Status frames raised while handling a request; sent after its reply. */
	private final List<byte[]> pushes = new ArrayList<>();

	Gateway(Tables t) {
		this.t = t;
	}

	// ---------------------------------------------------------------- frames

	/** 68 DevId 68 L(u16, AFN + data) AFN data CS 16, CS = sum of the bytes before it. */
	static byte[] frame(int devId, int afn, byte[] data) {
		byte[] f = new byte[data.length + 8];
		f[0] = 0x68;
		f[1] = (byte) devId;
		f[2] = 0x68;
		f[3] = (byte) ((data.length + 1) & 0xFF);
		f[4] = (byte) ((data.length + 1) >> 8);
		f[5] = (byte) afn;
		System.arraycopy(data, 0, f, 6, data.length);
		int sum = 0;
		for (int i = 0; i < data.length + 6; i++) {
			sum += f[i];
		}
		f[data.length + 6] = (byte) sum;
		f[data.length + 7] = 0x16;
		return f;
	}

	static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			b[i] = (byte) v[i];
		}
		return b;
	}

	// ---------------------------------------------------------------- entry

	/** Handles one valid request frame; returns the reply frames in order. */
	synchronized List<byte[]> handle(byte[] f) {
		List<byte[]> out = new ArrayList<>();
		pushes.clear();
		int devId = f[1] & 0xFF;
		int afn = f[5] & 0xFF;
		int len = (f[3] & 0xFF) + ((f[4] & 0xFF) << 8) - 1;
		byte[] data = new byte[len];
		System.arraycopy(f, 6, data, 0, len);
		if (afn == 0xFF) {
			out.add(frame(0, 0xFF, login(data)));
		} else if (devId != 0) {
			deviceCommand(devId, afn, data, out);
		} else if (data.length > 0) {
			int fn = data[0] & 0xFF;
			if (!list(afn, fn, new In(data, 1), out)) {
				byte[] r = command(afn, fn, new In(data, 1));
				if (r != null) {
					out.add(frame(0, afn, r));
				}
			}
		}
		// An empty payload carries no Fn, so nothing says what it asks for: no answer.
		out.addAll(pushes);
		return out;
	}

	private byte[] login(byte[] d) {
		String user = cstr(d, 0), pwd = cstr(d, 16), uid = cstr(d, 32);
		Table users = t.get("user");
		String[] info = t.get("info").rows.get(0);
		if (!uid.equals(t.get("info").str(info, "uid"))) {
			return bytes(3);
		}
		String[] u = users.find("user", user);
		if (u == null || !users.str(u, "pwd").equals(pwd)) {
			return bytes(2);
		}
		int ver = (int) t.get("info").get(info, "versionCode");
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(0);
		o.write(ver & 0xFF);
		o.write(ver >> 8);
		for (String p : "host area device scene monitor system more fixedScene layer".split(" ")) {
			o.write((int) users.get(u, p));
		}
		return o.toByteArray();
	}

	private static String cstr(byte[] d, int off) {
		int e = off;
		while (e < off + 16 && e < d.length && d[e] != 0) {
			e++;
		}
		return new String(d, off, e - off, StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- lists

	private boolean list(int afn, int fn, In in, List<byte[]> out) {
		if (afn == 0 && fn == 2) {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			o.write(2);
			Table s = t.get("sysinfo");
			s.encode(s.rows.get(0), o);
			out.add(frame(0, 0, o.toByteArray()));
			return true;
		}
		if (keyNames(afn, fn, in, out)) {
			return true;
		}
		for (String spec : LISTS) {
			String[] p = spec.split(" ");
			if (Integer.parseInt(p[0]) != afn || Integer.parseInt(p[1]) != fn) {
				continue;
			}
			Table tb = t.get(p[2]);
			List<String[]> rows = new ArrayList<>(tb.rows);
			boolean single = false;
			for (int i = 3; i < p.length; i++) {
				if (p[i].equals("single")) {
					single = true;
					continue;
				}
				String field = p[i].substring(0, p[i].indexOf(':'));
				char w = p[i].charAt(p[i].indexOf(':') + 1);
				char mode = p[i].charAt(p[i].length() - 1);
				String v = in.read(w).trim();
				if (mode != '=' && (v.isEmpty() || v.equals("0"))) {
					continue;
				}
				int c = tb.col(field);
				rows.removeIf(r -> mode == '^' ? !r[c].startsWith(v)
						: !Table.eq(r[c], w == 's' ? v : (Object) Long.parseLong(v)));
			}
			sendList(afn, fn, tb, rows, single, out);
			return true;
		}
		return false;
	}

	private void sendList(int afn, int fn, Table tb, List<String[]> rows, boolean single, List<byte[]> out) {
		List<byte[]> recs = new ArrayList<>();
		for (String[] r : rows) {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			tb.encode(r, o);
			recs.add(o.toByteArray());
		}
		sendRecords(afn, fn, recs, single, out);
	}

	/** Splits encoded records into frames [Fn, C, records], C + 128 on all but the last. */
	private static void sendRecords(int afn, int fn, List<byte[]> recs, boolean single, List<byte[]> out) {
		int i = 0;
		do {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			int n = 0;
			while (i < recs.size() && (single || (n < MAX_RECORDS
					&& (n == 0 || body.size() + recs.get(i).length <= MAX_BYTES)))) {
				body.write(recs.get(i), 0, recs.get(i).length);
				i++;
				n++;
			}
			boolean last = i >= recs.size();
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			o.write(fn);
			o.write(last ? n : n + 128);
			o.write(body.toByteArray(), 0, body.size());
			out.add(frame(0, afn, o.toByteArray()));
		} while (i < recs.size());
	}

	/*
	 * Key-name lists are views over remote + irkey: remoteId, remoteName, keySysno, [deviceId],
	 * keyId, keyName, [learn], with the deviceId width (1 or 2) per list.
	 */
	private boolean keyNames(int afn, int fn, In in, List<byte[]> out) {
		String layout;
		List<String[]> keys = new ArrayList<>();
		Table k = t.get("irkey");
		if (afn == 4 && (fn == 0x16 || fn == 0x17)) {
			List<String[]> com = fn == 0x16 ? t.get("commonly").where("sceneId", in.u8())
					: t.get("commonly").where("sysNo", in.u16());
			for (String[] c : com) {
				if (t.get("commonly").get(c, "layer") < 8) {
					keys.addAll(k.where("deviceId", t.get("commonly").get(c, "deviceId")));
					continue;
				}
				// a module (layer 8/9) names no device: its keys are those of its key states
				Table ms = t.get("modstate");
				for (String[] m : ms.where("commonlySysNo", t.get("commonly").get(c, "sysNo"))) {
					for (String[] key : k.where("deviceId", ms.get(m, "deviceId"))) {
						if (k.get(key, "keyId") == ms.get(m, "nodesNo")) {
							keys.add(key);
						}
					}
				}
			}
			layout = "r n s d1 i k";
		} else if (afn == 4 && fn == 0x18) {
			keys = k.where("deviceId", in.u8());
			layout = "r n s i k l";
		} else if (afn == 4 && fn == 0x1E) {
			keys = k.where("deviceId", in.u8());
			int n = in.u8();
			List<Long> ids = new ArrayList<>();
			for (int i = 0; i < n; i++) {
				ids.add((long) in.u16());
			}
			if (n > 0) {
				keys.removeIf(r -> !ids.contains(k.get(r, "sysno")));
			}
			layout = "r s k";
		} else if ((afn == 7 && (fn == 4 || fn == 0x14)) || (afn == 13 && fn == 3)) {
			keys = new ArrayList<>(k.rows);
			layout = "r n s d2 i k";
		} else {
			return false;
		}
		Table rm = t.get("remote");
		List<byte[]> recs = new ArrayList<>();
		for (String[] key : keys) {
			String[] r = rm.find("remoteId", k.get(key, "remoteId"));
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			for (String f : layout.split(" ")) {
				switch (f) {
					case "r": Tables.write(o, '1', k.str(key, "remoteId")); break;
					case "n": Tables.write(o, 's', r == null ? "" : rm.str(r, "name")); break;
					case "s": Tables.write(o, '2', k.str(key, "sysno")); break;
					case "d1": Tables.write(o, '1', k.str(key, "deviceId")); break;
					case "d2": Tables.write(o, '2', k.str(key, "deviceId")); break;
					case "i": Tables.write(o, '2', k.str(key, "keyId")); break;
					case "k": Tables.write(o, 's', k.str(key, "name")); break;
					default: Tables.write(o, '1', k.str(key, "learn")); break;
				}
			}
			recs.add(o.toByteArray());
		}
		sendRecords(afn, fn, recs, false, out);
		return true;
	}

	// ---------------------------------------------------------------- gateway commands

	/** [Fn, lo, hi]: byte 7 is the result, bytes 7-8 the u16 id some handlers test. */
	private static byte[] r(int fn, long v) {
		return bytes(fn, (int) v & 0xFF, (int) (v >> 8) & 0xFF);
	}

	/** Updates the row whose key field equals the key read first; returns the key or 0. */
	private long update(String table, String key, char w, In in, String fields) {
		Table tb = t.get(table);
		long id = Table.num(in.read(w));
		String[] row = tb.find(key, id);
		if (row == null) {
			return 0;
		}
		tb.fill(row, in, fields);
		return id;
	}

	private long remove(String table, String key, long id) {
		return t.get(table).delete(key, id) > 0 ? id : 0;
	}

	/** Moves a row to position pos (1-based) among rows, renumbering field sort. */
	private long sort(String table, String key, long id, int pos, List<String[]> scope, String sortField) {
		Table tb = t.get(table);
		String[] row = tb.find(key, id);
		if (row == null) {
			return 0;
		}
		scope.remove(row);
		scope.add(Math.max(0, Math.min(pos - 1, scope.size())), row);
		tb.rows.removeAll(scope);
		tb.rows.addAll(scope);
		for (int i = 0; i < scope.size(); i++) {
			tb.set(scope.get(i), sortField, i + 1);
		}
		return id;
	}

	private String[] add(String table, String idField, In in, String fields) {
		Table tb = t.get(table);
		long id = idField == null ? 0 : tb.nextId(idField);
		String[] row = tb.newRow();
		if (idField != null) {
			tb.set(row, idField, id);
		}
		if (fields != null) {
			tb.fill(row, in, fields);
		}
		return row;
	}

	private String name(String table, String key, long id) {
		String[] row = t.get(table).find(key, id);
		return row == null ? "" : t.get(table).str(row, "name");
	}

	private byte[] command(int afn, int fn, In in) {
		Table tb;
		String[] row;
		switch (afn << 8 | fn) {
			// ---- AFN 0 system
			case 0x0001:
				t.get("sysinfo").fill(t.get("sysinfo").rows.get(0), in,
						"port ip mask gw gwName uid phone initScene ipMode");
				return r(fn, 1);
			case 0x0004: {
				int y = in.u16();
				LocalDateTime set = LocalDateTime.of(y, in.u8(), in.u8(), in.u8(), in.u8(), in.u8());
				clockOffsetSeconds = ChronoUnit.SECONDS.between(LocalDateTime.now(), set);
				return r(fn, 1);
			}
			case 0x0006: {
				LocalDateTime n = LocalDateTime.now().plusSeconds(clockOffsetSeconds);
				return bytes(6, n.getSecond(), n.getMinute(), n.getHour(), n.getDayOfMonth(),
						n.getMonthValue(), n.getYear() & 0xFF, n.getYear() >> 8);
			}
			case 0x0007:
			case 0x0011:
				return r(fn, 1);
			case 0x0008:
			case 0x0009: {
				Table i = t.get("info");
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				o.write(fn);
				if (fn == 8) {
					Tables.write(o, 's', i.str(i.rows.get(0), "date"));
					Tables.write(o, 's', i.str(i.rows.get(0), "version"));
				} else {
					Tables.write(o, 's', i.str(i.rows.get(0), "appId"));
				}
				return o.toByteArray();
			}
			case 0x0014: {
				int n = in.u8();
				for (int i = 0; i < n; i++) {
					update("where", "sysno", '1', in, "value");
				}
				return r(fn, 1);
			}
			case 0x0021:
			case 0x0022: {
				tb = t.get("user");
				In peek = new In(in.d, in.p);
				row = tb.find("user", peek.str());
				if (fn == 0x21 && row != null) {
					return r(fn, 2);
				}
				tb.fill(row != null ? row : tb.newRow(), in,
						"user pwd host area device scene monitor system more fixedScene layer");
				return r(fn, 1);
			}
			case 0x0023:
				return r(fn, t.get("user").delete("user", in.str()) > 0 ? 1 : 0);
			case 0x0025:
				add("usersub", "sysno", in, "user mode id");
				return r(fn, 1);
			case 0x0026:
				return r(fn, remove("usersub", "sysno", in.u16()) > 0 ? 1 : 0);
			case 0x0031:
			case 0x0032: {
				tb = t.get("sim");
				row = tb.find("phone", new In(in.d, in.p).str());
				if (fn == 0x31 && row != null) {
					return r(fn, 2);
				}
				tb.fill(row != null ? row : tb.newRow(), in, "phone call sms");
				return r(fn, 1);
			}
			case 0x0033:
				return r(fn, t.get("sim").delete("phone", in.str()) > 0 ? 1 : 0);
			case 0x0041:
				add("server", "sysno", in, "mode name address port");
				return r(fn, 1);
			case 0x0042:
				return r(fn, update("server", "sysno", '2', in, "mode name address port") > 0 ? 1 : 0);
			case 0x0043:
				return r(fn, remove("server", "sysno", in.u16()) > 0 ? 1 : 0);

			// ---- AFN 1 areas
			case 0x0101: {
				tb = t.get("area");
				row = add("area", "areaId", in, "icon name");
				tb.set(row, "sort", tb.rows.size());
				return r(fn, tb.get(row, "areaId"));
			}
			case 0x0102:
				return r(fn, update("area", "areaId", '1', in, "name"));
			case 0x0103: {
				long id = remove("area", "areaId", in.u8());
				for (String[] d : t.get("device").where("area", id)) {
					t.get("device").set(d, "area", 0);
				}
				return r(fn, id);
			}
			case 0x0104:
				return r(fn, sort("area", "areaId", in.u8(), in.u8(), new ArrayList<>(t.get("area").rows), "sort"));
			case 0x0105:
				return r(fn, update("area", "areaId", '1', in, "icon"));

			// ---- AFN 2 devices
			case 0x0201: {
				long id = update("device", "id", '1', in, "area");
				return r(fn, id);
			}
			case 0x0202:
				return r(fn, update("device", "id", '1', in, "name"));
			case 0x0203: {
				long id = in.u8();
				t.get("groupsub").delete("deviceId", id);
				return r(fn, remove("device", "id", id));
			}
			case 0x0204:
				return r(fn, update("device", "id", '1', in, "icon"));
			case 0x0212: {
				tb = t.get("lock");
				long id = in.u8();
				row = tb.find("deviceId", id);
				if (row == null) {
					row = tb.newRow();
					tb.set(row, "deviceId", id);
					tb.set(row, "pwdId", 1);
				}
				tb.set(row, "pwd", in.str());
				return r(fn, 1);
			}
			case 0x0214: {
				tb = t.get("lock");
				row = tb.find("deviceId", in.u8());
				return row == null ? bytes(fn, 0, 0)
						: bytes(fn, (int) tb.get(row, "pwdId"), tb.str(row, "pwd").getBytes(StandardCharsets.UTF_8).length);
			}
			case 0x0215:
				return r(fn, t.get("device").find("id", in.u8()) != null ? 1 : 0);
			case 0x0231:
				return r(fn, t.get("devinfo").get(add("devinfo", "sysNo", in, DEVINFO), "sysNo"));
			case 0x0232:
				return r(fn, update("devinfo", "sysNo", '2', in, DEVINFO) > 0 ? 1 : 0);
			case 0x0233:
				return r(fn, remove("devinfo", "sysNo", in.u16()) > 0 ? 1 : 0);
			case 0x0261:
				add("lowvolt", "sysno", in, "master bindDevice bindNode");
				return r(fn, 1);
			case 0x0262:
				return r(fn, update("lowvolt", "sysno", '1', in, "master bindDevice bindNode") > 0 ? 1 : 0);
			case 0x0263:
				return r(fn, remove("lowvolt", "sysno", in.u8()) > 0 ? 1 : 0);

			// ---- AFN 3 scenes
			case 0x0301: {
				tb = t.get("scene");
				row = add("scene", "sceneId", in, "icon name");
				tb.set(row, "sort", tb.rows.size());
				tb.set(row, "mode", 1);
				return r(fn, tb.get(row, "sceneId"));
			}
			case 0x0302:
				return r(fn, update("scene", "sceneId", '1', in, "name"));
			case 0x0303: {
				long id = in.u8();
				for (String[] sd : t.get("scenedev").where("sceneId", id)) {
					t.get("scenestate").delete("fSysNo", t.get("scenedev").get(sd, "sysNo"));
				}
				t.get("scenedev").delete("sceneId", id);
				t.get("commonly").delete("sceneId", id);
				return r(fn, remove("scene", "sceneId", id));
			}
			case 0x0304:
				return r(fn, sort("scene", "sceneId", in.u8(), in.u8(), new ArrayList<>(t.get("scene").rows), "sort"));
			case 0x0305:
				return r(fn, update("scene", "sceneId", '1', in, "icon"));
			case 0x0306:
				return r(fn, runScene(in.u8()));
			case 0x0307:
				return r(fn, update("scene", "sceneId", '1', in, "mode"));
			case 0x0308:
				return r(fn, update("scene", "sceneId", '1', in, "camPos"));
			case 0x0311: {
				tb = t.get("scenedev");
				row = add("scenedev", "sysNo", in, "sceneId deviceId sourceType");
				long src = tb.get(row, "sourceType"), id = tb.get(row, "deviceId");
				tb.set(row, "name", src == 3 ? name("scene", "sceneId", id) : src == 12 ? name("group", "groupId", id)
						: src == 10 ? name("camera", "sysNo", id) : name("device", "id", id));
				tb.set(row, "sort", tb.where("sceneId", tb.get(row, "sceneId")).size());
				// One state per node for a switch (SceneDeviceNodesSetting reads state n-1 for node n).
				String[] dev = src == 0 ? t.get("device").find("id", id) : null;
				String[] grp = src == 12 ? t.get("group").find("groupId", id) : null;
				long nodes = dev != null && t.get("device").get(dev, "type") == 2 ? t.get("device").get(dev, "nodes")
						: grp != null && t.get("group").get(grp, "type") == 2 ? 6 : 1;
				for (int n = 1; n <= nodes; n++) {
					String[] st = add("scenestate", "sysNo", in, null);
					t.get("scenestate").set(st, "fSysNo", tb.get(row, "sysNo"));
					t.get("scenestate").set(st, "deviceId", id);
					t.get("scenestate").set(st, "nodeNo", n);
				}
				return r(fn, tb.get(row, "sysNo"));
			}
			case 0x0312: {
				long id = in.u16();
				t.get("scenestate").delete("fSysNo", id);
				return r(fn, remove("scenedev", "sysNo", id));
			}
			case 0x0313: {
				long id = in.u16();
				String[] sd = t.get("scenedev").find("sysNo", id);
				return r(fn, sd == null ? 0 : sort("scenedev", "sysNo", id, in.u8(),
						t.get("scenedev").where("sceneId", t.get("scenedev").get(sd, "sceneId")), "sort"));
			}
			case 0x0314:
				return r(fn, t.get("device").find("id", in.u8()) != null ? 0 : 1);
			case 0x0315:
				return r(fn, update("scenedev", "sysNo", '2', in, "name"));
			case 0x0317: {
				tb = t.get("link");
				int dev = in.u8();
				in.u8();
				in.u8();
				in.u8();
				int linkDev = in.u8();
				in.u8();
				int group = in.u16();
				int n = tb.rows.size();
				tb.rows.removeIf(l -> tb.get(l, "deviceId") == dev && tb.get(l, "linkDeviceId") == linkDev
						&& tb.get(l, "groupSysno") == group);
				return r(fn, n - tb.rows.size());
			}
			case 0x0319: {
				tb = t.get("delay");
				int dev = in.u8();
				in.u8();
				in.u8();
				int node = in.u8();
				int n = tb.rows.size();
				tb.rows.removeIf(l -> tb.get(l, "deviceId") == dev && tb.get(l, "nodeNo") == node);
				return r(fn, n - tb.rows.size());
			}
			case 0x0321:
				return r(fn, update("scenestate", "sysNo", '2', in,
						"linkDeviceId delay alarm sw1 bri sat hue sw2 wl1 wl2 wv1 wv2 sv1 sv2 deviceNodeNo whereGroup"));
			case 0x0331:
				return r(fn, t.get("timing").get(add("timing", "sysNo", in, TIMING), "sysNo"));
			case 0x0332:
				return r(fn, remove("timing", "sysNo", in.u8()));
			case 0x0333:
				return r(fn, update("timing", "sysNo", '1', in, TIMING));
			case 0x0341: {
				tb = t.get("commonly");
				row = add("commonly", "sysNo", in, "sceneId deviceId noteNo layer");
				long id = tb.get(row, "deviceId");
				tb.set(row, "name", tb.get(row, "layer") >= 8 ? name("module", "moduleId", id) : name("device", "id", id));
				tb.set(row, "sort", tb.where("sceneId", tb.get(row, "sceneId")).size());
				return r(fn, tb.get(row, "sysNo"));
			}
			case 0x0342:
				return r(fn, update("commonly", "sysNo", '2', in, "name"));
			case 0x0343: {
				long id = in.u16();
				t.get("modstate").delete("commonlySysNo", id);
				return r(fn, remove("commonly", "sysNo", id));
			}
			case 0x0344: {
				long id = in.u16();
				String[] c = t.get("commonly").find("sysNo", id);
				return r(fn, c == null ? 0 : sort("commonly", "sysNo", id, in.u8(),
						t.get("commonly").where("sceneId", t.get("commonly").get(c, "sceneId")), "sort"));
			}
			case 0x0352:
				return r(fn, update("modstate", "sysNo", '2', in, "deviceId nodesNo mode delay state"));
			case 0x0361:
			case 0x0362: {
				tb = t.get("irstate");
				row = fn == 0x61 ? add("irstate", "sysNo", in, null) : tb.find("sysNo", in.u16());
				if (row == null) {
					return r(fn, 0);
				}
				tb.fill(row, in, (fn == 0x61 ? "fSysNo " : "") + "keySysno keyId repeat delay linkOnOff");
				String[] key = t.get("irkey").find("sysno", tb.get(row, "keySysno"));
				if (key != null) {
					tb.set(row, "keyName", t.get("irkey").str(key, "name"));
					tb.set(row, "remoteName", name("remote", "remoteId", t.get("irkey").get(key, "remoteId")));
				}
				if (fn == 0x61) {
					tb.set(row, "sortNo", tb.where("fSysNo", tb.get(row, "fSysNo")).size());
				}
				return r(fn, tb.get(row, "sysNo"));
			}
			case 0x0363:
				return r(fn, remove("irstate", "sysNo", in.u16()));
			case 0x0364: {
				long id = in.u16();
				String[] s = t.get("irstate").find("sysNo", id);
				return r(fn, s == null ? 0 : sort("irstate", "sysNo", id, in.u8(),
						t.get("irstate").where("fSysNo", t.get("irstate").get(s, "fSysNo")), "sortNo"));
			}
			case 0x0371:
				return r(fn, t.get("linkstate").get(add("linkstate", "sysNo", in, "fSysNo"), "sysNo"));
			case 0x0372:
				return r(fn, update("linkstate", "sysNo", '2', in, "deviceId nodeNo state whereLogic hour min sec"));
			case 0x0373:
				return r(fn, remove("linkstate", "sysNo", in.u16()));
			case 0x0374:
				t.get("linkstate").delete("fSysNo", in.u16());
				return null;
			case 0x0381:
				if (t.get("initscene").find("sceneId", new In(in.d, in.p).u8()) == null) {
					add("initscene", null, in, "sceneId");
				}
				return r(fn, 1);
			case 0x0383:
				return r(fn, remove("initscene", "sceneId", in.u8()));

			// ---- AFN 4 IR remotes
			case 0x0401: {
				tb = t.get("remote");
				row = add("remote", "remoteId", in, "irtransId icon name");
				return r(fn, tb.get(row, "remoteId"));
			}
			case 0x0402:
				return r(fn, update("remote", "remoteId", '1', in, "name"));
			case 0x0403: {
				long id = in.u8();
				t.get("irkey").delete("remoteId", id);
				return r(fn, remove("remote", "remoteId", id));
			}
			case 0x0404:
				return r(fn, update("remote", "remoteId", '1', in, "icon"));
			case 0x0411: {
				int irtrans = in.u8(), remote = in.u8();
				in.u8();
				return r(fn, addKey(irtrans, remote, in.str(), ""));
			}
			case 0x0412:
				return r(fn, update("irkey", "sysno", '2', in, "name"));
			case 0x0413:
				return r(fn, remove("irkey", "sysno", in.u16()));
			case 0x0414: {
				tb = t.get("irkey");
				long id = in.u16();
				row = tb.find("sysno", id);
				if (row == null) {
					return r(fn, 0);
				}
				tb.set(row, "learn", 1);
				return r(fn, id);
			}
			case 0x0415: {
				tb = t.get("irkey");
				row = tb.find("sysno", in.u16());
				if (row == null) {
					return bytes(fn, 0);
				}
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				o.write(fn);
				o.write(1);
				Tables.write(o, '1', tb.str(row, "remoteId"));
				Tables.write(o, 's', name("remote", "remoteId", tb.get(row, "remoteId")));
				Tables.write(o, '2', tb.str(row, "sysno"));
				Tables.write(o, '1', tb.str(row, "deviceId"));
				Tables.write(o, '2', tb.str(row, "keyId"));
				Tables.write(o, 's', tb.str(row, "name"));
				return o.toByteArray();
			}
			case 0x0419: {
				int irtrans = in.u8(), remote = in.u8(), k = in.u8();
				for (int i = 0; i < k; i++) {
					addKey(irtrans, remote, in.str(), in.read('x'));
				}
				return r(fn, k);
			}
			case 0x041A:
				return r(fn, t.get("device").find("id", in.u8()) != null ? 1 : 0);
			case 0x041B: {
				tb = t.get("irkey");
				int remote = in.u8(), keyId = in.u16();
				for (String[] key : tb.where("remoteId", remote)) {
					if (tb.get(key, "keyId") == keyId) {
						return r(fn, sort("irkey", "sysno", tb.get(key, "sysno"), in.u8(), tb.where("remoteId", remote), "sort"));
					}
				}
				return r(fn, 0);
			}
			case 0x041C: {
				tb = t.get("irkey");
				int irtrans = in.u8(), to = in.u8(), from = in.u8();
				if (t.get("remote").find("remoteId", to) == null) {
					return r(fn, 0);
				}
				for (String[] key : tb.where("remoteId", from)) {
					addKey(irtrans, to, tb.str(key, "name"), tb.str(key, "code"));
				}
				return r(fn, 1);
			}
			case 0x041D:
				return r(fn, update("irkey", "sysno", '2', in, "code"));
			case 0x0441:
			case 0x0442:
				if (t.get("psbind").find("deviceId", new In(in.d, in.p).u8()) == null) {
					add("psbind", null, in, "deviceId keySysno whereValue");
					return r(fn, 1);
				}
				return r(fn, update("psbind", "deviceId", '1', in, "keySysno whereValue") > 0 ? 1 : 0);
			case 0x0443:
				return r(fn, remove("psbind", "deviceId", in.u8()) > 0 ? 1 : 0);

			// ---- AFN 5 health
			case 0x0501: {
				row = add("healthuser", "userId", in, HEALTHUSER);
				return r(fn, t.get("healthuser").get(row, "userId"));
			}
			case 0x0502:
				return r(fn, update("healthuser", "userId", '1', in, HEALTHUSER));
			case 0x0503:
				return r(fn, remove("healthuser", "userId", in.u8()));
			case 0x0513:
				return r(fn, remove("bp", "sysno", in.u16()) > 0 ? 1 : 0);
			case 0x0524:
				return r(fn, remove("bg", "sysno", in.u16()) > 0 ? 1 : 0);
			case 0x0533:
				return r(fn, remove("temp", "sysno", in.u16()) > 0 ? 1 : 0);

			// ---- AFN 6 push clients
			case 0x0601:
				t.get("pushclient").delete("token", new In(in.d, in.p).str());
				add("pushclient", null, in, "token clientId name mode isPush");
				return r(fn, 1);
			case 0x0602: {
				tb = t.get("pushclient");
				row = tb.find("token", new In(in.d, in.p).str());
				if (row == null) {
					return r(fn, 0);
				}
				tb.fill(row, in, "token name mode isPush");
				return r(fn, 1);
			}
			case 0x0603:
				return r(fn, t.get("pushclient").delete("token", in.str()) > 0 ? 1 : 0);

			// ---- AFN 7 RFID / RS-485
			case 0x0701:
			case 0x0711: {
				String table = fn == 1 ? "rfid" : "rs485";
				tb = t.get(table);
				String card = new In(in.d, in.p).read(fn == 1 ? '5' : 's');
				if (tb.find("cardId", card) != null) {
					return r(fn, 2);
				}
				add(table, "sysno", in, "cardId subDeviceId subNode deviceMode data");
				return r(fn, 1);
			}
			case 0x0702:
			case 0x0712:
				return r(fn, update(fn == 2 ? "rfid" : "rs485", "sysno", '2', in, "subDeviceId subNode deviceMode data") > 0 ? 1 : 0);
			case 0x0703:
			case 0x0713:
				return r(fn, remove(fn == 3 ? "rfid" : "rs485", "sysno", in.u16()) > 0 ? 1 : 0);

			// ---- AFN 9 wireless remotes
			case 0x0902:
				return r(fn, update("wr", "sysNo", '2', in, "name"));
			case 0x0911: {
				tb = t.get("wrsub");
				row = add("wrsub", "sysNo", in, "fsysNo deviceId sourceType");
				tb.set(row, "sort", tb.where("fsysNo", tb.get(row, "fsysNo")).size());
				return r(fn, tb.get(row, "sysNo"));
			}
			case 0x0912:
				return r(fn, remove("wrsub", "sysNo", in.u16()));
			case 0x0913:
				return r(fn, update("wrsub", "sysNo", '2', in, "s1 s2 s3 s4 s5 s6 s7 s8 s9 s10"));
			case 0x0914: {
				long id = in.u16();
				String[] w = t.get("wrsub").find("sysNo", id);
				return r(fn, w == null ? 0 : sort("wrsub", "sysNo", id, in.u8(),
						t.get("wrsub").where("fsysNo", t.get("wrsub").get(w, "fsysNo")), "sort"));
			}

			// ---- AFN 10 cameras
			case 0x0A01: {
				tb = t.get("camera");
				row = add("camera", "sysNo", in, CAMERA);
				tb.set(row, "sort", tb.rows.size());
				return r(fn, tb.get(row, "sysNo"));
			}
			case 0x0A02:
				return r(fn, remove("camera", "sysNo", in.u8()));
			case 0x0A03:
				return r(fn, update("camera", "sysNo", '1', in, CAMERA));
			case 0x0A04:
				return r(fn, sort("camera", "sysNo", in.u8(), in.u8(), new ArrayList<>(t.get("camera").rows), "sort"));

			// ---- AFN 11 security
			case 0x0B01:
				add("secuser", "sysno", in, SECUSER);
				return r(fn, 1);
			case 0x0B02:
				return r(fn, remove("secuser", "sysno", in.u8()) > 0 ? 1 : 0);
			case 0x0B03:
				return r(fn, update("secuser", "sysno", '1', in, SECUSER) > 0 ? 1 : 0);
			case 0x0B11:
				add("secctrl", "sysno", in, "fsysno name value");
				return r(fn, 1);
			case 0x0B12:
				return r(fn, remove("secctrl", "sysno", in.u16()) > 0 ? 1 : 0);
			case 0x0B13:
				return r(fn, update("secctrl", "sysno", '2', in, "name value") > 0 ? 1 : 0);
			case 0x0B21:
				add("secchan", "sysno", in, "fsysno name value");
				return r(fn, 1);
			case 0x0B22:
				return r(fn, remove("secchan", "sysno", in.u16()) > 0 ? 1 : 0);
			case 0x0B23:
				return r(fn, update("secchan", "sysno", '2', in, "name value") > 0 ? 1 : 0);

			// ---- AFN 12 groups
			case 0x0C01: {
				tb = t.get("group");
				long id = tb.nextId("groupId");
				if (id > 254) {
					return r(fn, 255);
				}
				row = add("group", "groupId", in, "name type");
				tb.set(row, "sort", tb.rows.size());
				return r(fn, id);
			}
			case 0x0C02: {
				long id = in.u8();
				t.get("groupsub").delete("groupId", id);
				return r(fn, remove("group", "groupId", id));
			}
			case 0x0C03:
				return r(fn, update("group", "groupId", '1', in, "name"));
			case 0x0C04:
				return r(fn, sort("group", "groupId", in.u8(), in.u8(), new ArrayList<>(t.get("group").rows), "sort"));
			case 0x0C05:
				return r(fn, runGroup(in));
			case 0x0C11: {
				row = add("groupsub", "sysno", in, "groupId deviceId");
				return r(fn, 1);
			}
			case 0x0C12:
				return r(fn, remove("groupsub", "sysno", in.u16()) > 0 ? 1 : 0);

			// ---- AFN 13 user commands
			case 0x0D01: {
				tb = t.get("usercmd");
				In peek = new In(in.d, in.p);
				int master = peek.u8(), node = peek.u8();
				tb.rows.removeIf(c -> tb.get(c, "master") == master && tb.get(c, "masterNode") == node);
				add("usercmd", null, in, USERCMD);
				return r(fn, 1);
			}
			case 0x0D02: {
				tb = t.get("usercmd");
				int master = in.u8(), node = in.u8();
				int n = tb.rows.size();
				tb.rows.removeIf(c -> tb.get(c, "master") == master && tb.get(c, "masterNode") == node);
				return r(fn, n - tb.rows.size() > 0 ? 1 : 0);
			}
			default:
				return null;
		}
	}

	private static final String DEVINFO = "deviceId type shazam gradient d1 d2 d3 d4 d5 d6 d7 d8 d9 d10 d11 d12";
	private static final String TIMING = "sceneId state mon tue wed thu fri sat sun hour min interval qty sh sm eh em";
	private static final String HEALTHUSER = "sex age icon name breakfast lunch dinner sleep";
	private static final String CAMERA = "port1 port2 areaId mode uid name user pwd";
	private static final String SECUSER = "sceneId user pwd name ip port";
	private static final String USERCMD = "master masterNode whereValue orderType subDeviceId subDeviceType data";

	/** A new key of a remote, with a keyId no other key of its transmitter has. */
	private long addKey(int irtrans, int remote, String name, String code) {
		Table k = t.get("irkey");
		List<String[]> same = k.where("remoteId", remote);
		long keyId = 1;
		for (String[] r : k.where("deviceId", irtrans)) {
			keyId = Math.max(keyId, k.get(r, "keyId") + 1);
		}
		String[] row = add("irkey", "sysno", null, null);
		k.set(row, "keyId", keyId);
		k.set(row, "remoteId", remote);
		k.set(row, "name", name);
		k.set(row, "learn", code.isEmpty() ? 0 : 1);
		k.set(row, "sort", same.size() + 1);
		k.set(row, "deviceId", irtrans);
		k.set(row, "code", code);
		return k.get(row, "sysno");
	}

	/** Executes a scene: each device in it takes the switch state stored for it. */
	private long runScene(int sceneId) {
		Table sd = t.get("scenedev"), st = t.get("scenestate"), dv = t.get("device");
		if (t.get("scene").find("sceneId", sceneId) == null) {
			return 0;
		}
		for (String[] s : sd.where("sceneId", sceneId)) {
			String[] state = st.find("fSysNo", sd.get(s, "sysNo"));
			String[] dev = dv.find("id", sd.get(s, "deviceId"));
			if (sd.get(s, "sourceType") != 0 || state == null || dev == null) {
				continue;
			}
			int node = (int) Math.max(1, Math.min(10, st.get(state, "nodeNo")));
			dv.set(dev, "n" + node, st.get(state, "sw1"));
			if (dv.get(dev, "type") == 11 || dv.get(dev, "type") == 12) {
				dv.set(dev, "n2", st.get(state, "bri"));
			}
			dv.set(dev, "state", anyOn(dev) ? 1 : 0);
			pushes.add(status(dev));
		}
		return sceneId;
	}

	/** AFN 12 Fn 5 [groupId, deviceType, 2, n, n bytes]: sends the device command to each member. */
	private long runGroup(In in) {
		int groupId = in.u8();
		in.u8();
		int afn = in.u8();
		byte[] cmd = in.bytes();
		Table g = t.get("group");
		String[] group = g.find("groupId", groupId);
		if (group == null) {
			return 0;
		}
		for (String[] m : t.get("groupsub").where("groupId", groupId)) {
			String[] dev = t.get("device").find("id", t.get("groupsub").get(m, "deviceId"));
			if (dev != null) {
				deviceCommand((int) t.get("device").get(dev, "id"), afn, cmd, new ArrayList<>());
			}
		}
		g.set(group, "state", cmd.length > 0 ? cmd[cmd.length - 1] & 0xFF : 0);
		pushes.add(frame(0, 12, bytes(6, groupId, (int) g.get(group, "state"))));
		return groupId;
	}

	// ---------------------------------------------------------------- devices

	private boolean anyOn(String[] dev) {
		Table dv = t.get("device");
		int n = (int) Math.max(1, Math.min(10, dv.get(dev, "nodes")));
		for (int i = 1; i <= n; i++) {
			if (dv.get(dev, "n" + i) > 0) {
				return true;
			}
		}
		return false;
	}

	/** AFN 1 status frame: [state, n1..n10]. */
	byte[] status(String[] dev) {
		Table dv = t.get("device");
		byte[] d = new byte[11];
		d[0] = (byte) dv.get(dev, "state");
		for (int i = 1; i <= 10; i++) {
			d[i] = (byte) dv.get(dev, "n" + i);
		}
		return frame((int) dv.get(dev, "id"), 1, d);
	}

	/** Alarm: a security probe reports n1 and n2 set, which the client turns into an alarm. */
	synchronized byte[] alarm(int deviceId) {
		Table dv = t.get("device");
		String[] dev = dv.find("id", deviceId);
		if (dev == null) {
			return null;
		}
		dv.set(dev, "state", 1);
		dv.set(dev, "n1", 1);
		dv.set(dev, "n2", 1);
		// The alarm goes into the message history, dated as the client asks for it (yyyy.M.d).
		LocalDateTime n = LocalDateTime.now().plusSeconds(clockOffsetSeconds);
		String[] m = t.get("message").newRow();
		t.get("message").set(m, "pushTime", String.format("%d.%d.%d %02d:%02d:%02d", n.getYear(),
				n.getMonthValue(), n.getDayOfMonth(), n.getHour(), n.getMinute(), n.getSecond()));
		t.get("message").set(m, "message", dv.str(dev, "name") + " alarm");
		return status(dev);
	}

	/** A command for an end device: the device's reply (DevId = device), then its status push. */
	private void deviceCommand(int id, int afn, byte[] data, List<byte[]> out) {
		Table dv = t.get("device");
		String[] dev = dv.find("id", id);
		if (dev == null) {
			return;
		}
		In in = new In(data, 0);
		int type = (int) dv.get(dev, "type");
		byte[] reply = bytes(0);
		boolean changed = false;
		if (afn == 3) {
			int fn = in.u8();
			int res = 0;
			if (fn == 4 || fn == 5) {
				// Join / leave is the device's own record: the gateway's member table changes
				// only through AFN 12 Fn 0x11 / 0x12, which the client sends after this reply.
			} else if (fn == 8) {
				Table uc = t.get("usercmd");
				int node = in.u8(), order = in.u8();
				uc.rows.removeIf(c -> uc.get(c, "master") == id && uc.get(c, "masterNode") == node);
				String[] c = add("usercmd", null, null, null);
				uc.set(c, "master", id);
				uc.set(c, "masterNode", node);
				uc.set(c, "orderType", order);
				uc.fill(c, in, "subDeviceId subDeviceType whereValue data");
				res = 1;
			} else if (fn == 9) {
				int node = in.u8();
				Table uc = t.get("usercmd");
				res = uc.rows.removeIf(c -> uc.get(c, "master") == id && uc.get(c, "masterNode") == node) ? 1 : 0;
			} else if (fn == 10) {
				t.get("usercmd").delete("master", id);
			}
			reply = bytes(fn, res);
		} else if (type == 2 && afn == 2) {
			for (int i = 1; i <= 6; i++) {
				int c = in.u8();
				long v = dv.get(dev, "n" + i);
				dv.set(dev, "n" + i, c == 1 ? 0 : c == 2 ? 1 : c == 3 ? (v > 0 ? 0 : 1) : v);
			}
			dv.set(dev, "state", anyOn(dev) ? 1 : 0);
			reply = new byte[6];
			for (int i = 1; i <= 6; i++) {
				reply[i - 1] = (byte) dv.get(dev, "n" + i);
			}
			changed = true;
		} else if ((type == 4 || type == 8) && afn == 2) {
			int c = in.u8();
			long v = dv.get(dev, "n1");
			dv.set(dev, "n1", type == 8 ? c : c == 1 ? 0 : c == 2 ? 1 : c == 3 ? (v > 0 ? 0 : 1) : v);
			dv.set(dev, "state", dv.get(dev, "n1") > 0 ? 1 : 0);
			changed = true;
		} else if (type == 11 || type == 12) {
			int sub = in.u8();
			int a = in.u8(), b = in.u8(), c = in.u8(), d = in.u8();
			if (sub == 1) {
				dv.set(dev, "n1", a > 0 ? 1 : 0);
			} else if (sub == 0x11) {
				dv.set(dev, "n2", a);
				dv.set(dev, "n1", a > 0 ? 1 : 0);
			} else if (sub == 0x21 || sub == 0x31) {
				dv.set(dev, sub == 0x21 ? "n3" : "n4", a);
			} else if (sub == 0x41 || sub == 0x51) {
				int[] v = {b, c, d};
				for (int i = 0; i < 3; i++) {
					if (v[i] != 0xFE) {
						dv.set(dev, "n" + (i + 2), v[i]);
					}
				}
				dv.set(dev, "n1", 1);
			} else if (sub == 0x52) {
				dv.set(dev, "n1", 0);
			}
			dv.set(dev, "state", dv.get(dev, "n1") > 0 ? 1 : 0);
			reply = new byte[type == 11 ? 2 : 4];
			for (int i = 0; i < reply.length; i++) {
				reply[i] = (byte) dv.get(dev, "n" + (i + 1));
			}
			changed = true;
		} else if (type == 3 && (afn == 4 || afn == 5)) {
			// the app names the key by its keyId on this transmitter (not by its sysno)
			int key = in.u16();
			Table k = t.get("irkey");
			String[] row = null;
			for (String[] r : k.where("deviceId", id)) {
				if (k.get(r, "keyId") == key) {
					row = r;
				}
			}
			if (row == null) {
				key = 0;
			} else if (afn == 4) {
				k.set(row, "learn", 1);
			}
			reply = bytes(key & 0xFF, key >> 8);
		} else if (type == 7 && (afn == 2 || afn == 4)) {
			Table lk = t.get("lock");
			String[] l = lk.find("deviceId", id);
			String pwd = in.str();
			int res = l == null || !lk.str(l, "pwd").equals(pwd) ? 2 : 0;
			if (afn == 4 && res == 0) {
				lk.set(l, "pwd", in.str());
			}
			if (afn == 2 && res == 0) {
				dv.set(dev, "n1", 1);
				changed = true;
			}
			reply = bytes(res);
		} else if (type == 21 && afn == 2) {
			reply = new byte[8];
			for (int i = 1; i <= 8; i++) {
				int c = in.u8();
				long v = dv.get(dev, "n" + i);
				dv.set(dev, "n" + i, c == 1 ? 0 : c == 2 ? 1 : c == 3 ? (v > 0 ? 0 : 1) : v);
				reply[i - 1] = (byte) dv.get(dev, "n" + i);
			}
			changed = true;
		} else if (type == 22 && afn == 2) {
			// the mode is the device state (status b[6]); n1..n10 stay the readings
			dv.set(dev, "state", in.u8());
			changed = true;
		} else if ((type == 6 || (type >= 16 && type <= 20) || (type >= 26 && type <= 28)) && afn == 2 && in.u8() == 2) {
			// sensors: [2] arms a disarmed sensor and disarms an armed one (n1 1 armed / 0 not)
			dv.set(dev, "n1", dv.get(dev, "n1") > 0 ? 0 : 1);
			changed = true;
		}
		// Every other type / AFN (sensors, indoor unit, meters, serial settings): result 0 = done.
		out.add(frame(id, afn, reply));
		if (changed) {
			pushes.add(status(dev));
		}
	}
}
