/*
 * Stand-in for the home gateway (a device that commands other machines; not rebuilt): the tables
 * it holds, loaded from gateway-data.txt, and the byte codec for their records in the layouts
 * DownLoadArrayList parses.
 */
package standin.gateway;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the gateway's tables in memory, built from the SCHEMAS layouts with every cell kept as
 * text, and converts rows to and from little-endian byte records. The Table constructor expands
 * range fields such as d1..d8 into separate columns, each with its width character, and newRow
 * starts numeric cells at "0" and text or byte cells at "". load reads "table v1|v2|..." lines,
 * throwing IOException when the value count differs from the column count and
 * IllegalArgumentException for an unknown table name. encode passes each column not marked hidden,
 * in order, to write, which emits a length byte followed by UTF-8 text or bytes parsed from hex
 * for 's' and 'x', and otherwise the number's low bytes. In.read does the reverse for command
 * payloads, giving 0 or an empty value once the payload runs out.
 */
public final class Tables {

	/*
	 * Record layouts, fields in wire order. Width 1 = u8, 2 = u16 LE, 5 = u40 LE, s = length byte +
	 * UTF-8 text, x = length byte + bytes (written "0a_ff" in the data file). A leading '-' marks a
	 * field the gateway keeps but does not send. "d1..d8:1" stands for d1:1 .. d8:1.
	 */
	private static final String[] SCHEMAS = {
		"info -uid:s -versionCode:2 -date:s -version:s -appId:s",
		"sysinfo port:2 ip:s mask:s gw:s gwName:s uid:s phone:s initScene:1 ipMode:1",
		"where sysno:1 value:2",
		"user user:s pwd:s host:1 area:1 device:1 scene:1 monitor:1 system:1 more:1 fixedScene:1 layer:1",
		"usersub -user:s sysno:2 mode:1 id:1",
		"sim phone:s call:1 sms:1",
		"server sysno:2 mode:1 name:s address:s port:2",
		"area areaId:1 name:s sort:1 icon:1",
		"device id:1 type:1 mode:1 nodes:1 icon:1 online:1 state:1 n1..n10:1 area:1 name:s rssi:1",
		"signal deviceId:1 rssi:1 conNode:1",
		"trigger deviceId:1 year:2 month:1 day:1 hour:1 min:1 sec:1",
		"devinfo sysNo:2 deviceId:1 type:1 shazam:1 gradient:1 d1..d12:1",
		"devlog deviceId:1 nodeId:2 sceneId:1 mode:1 d1..d10:1 year:1 month:1 day:1 hour:1 minute:1 second:1",
		"lowvolt sysno:1 master:1 bindDevice:1 bindNode:1",
		"lock -deviceId:1 -pwdId:1 -pwd:s",
		"scene sceneId:1 name:s sort:1 icon:1 mode:1 camPos:1",
		"scenedev sysNo:2 deviceId:1 sceneId:1 sort:1 sourceType:1 name:s",
		"link deviceId:1 deviceType:1 nodeNo:1 linkDeviceId:1 linkDeviceType:1 delay:2 alarm:1 linkNodeNo:1 whereGroup:1 groupSysno:2 d1..d8:1 sceneId:1 isScene:1",
		"delay deviceId:1 deviceType:1 nodeNo:1 d1..d8:1 delay:2 isScene:1",
		"scenecam -sceneId:1 cameraSysNo:1",
		"linksub -groupSysno:2 deviceId:1 nodeNo:1 state:1 whereLogic:1 hour:1 min:1 sec:1 year:2 month:1 day:1 lhour:1 lmin:1 lsec:1",
		"scenestate sysNo:2 fSysNo:2 deviceId:1 nodeNo:1 linkDeviceId:1 delay:2 alarm:1 sw1:1 bri:1 sat:1 hue:1 sw2:1 wl1:1 wl2:1 wv1:2 wv2:2 sv1:2 sv2:2 deviceNodeNo:1 whereGroup:1",
		"timing sysNo:1 sceneId:1 state:1 mon:1 tue:1 wed:1 thu:1 fri:1 sat:1 sun:1 hour:1 min:1 interval:1 qty:1 sh:1 sm:1 eh:1 em:1",
		"commonly sysNo:2 sceneId:1 deviceId:1 noteNo:2 layer:1 sort:1 name:s",
		"modstate sysNo:2 commonlySysNo:2 keySerial:1 deviceId:1 nodesNo:2 mode:1 sceneId:1 delay:2 state:1",
		"irstate sysNo:2 fSysNo:2 keySysno:2 keyId:2 repeat:1 delay:2 linkOnOff:1 sortNo:1 remoteName:s keyName:s",
		"linkstate sysNo:2 fSysNo:2 deviceId:1 nodeNo:1 state:1 whereLogic:1 hour:1 min:1 sec:1",
		"initscene sceneId:1",
		"remote remoteId:1 name:s irtransId:1 icon:1",
		"irkey sysno:2 keyId:2 remoteId:1 name:s learn:1 sort:1 deviceId:1 code:x",
		"module moduleId:1 name:s qty:1 type:1 sort:1",
		"psbind deviceId:1 keySysno:2 whereValue:2",
		"healthuser userId:1 sex:1 age:1 icon:1 name:s breakfast:1 lunch:1 dinner:1 sleep:1",
		"bp sysno:2 deviceId:1 userId:1 systolic:2 diastole:1 heartRate:1 heartRateOk:1 year:1 month:1 day:1 hour:1 minute:1",
		"bg sysno:2 deviceId:1 userId:1 glucose:2 timeSlot:1 year:1 month:1 day:1 hour:1 minute:1",
		"temp sysno:2 deviceId:1 userId:1 temperature:2 year:1 month:1 day:1 hour:1 minute:1",
		"pushclient token:s clientId:s name:s mode:1 isPush:1",
		"message pushTime:s message:s",
		"rfid sysno:2 cardId:5 subDeviceId:1 subNode:2 deviceMode:1 data:x",
		"rs485 sysno:2 cardId:s subDeviceId:1 subNode:2 deviceMode:1 data:x",
		"wr sysNo:2 deviceId:1 wrKeyId:1 name:s",
		"wrsub sysNo:2 fsysNo:2 deviceId:1 sourceType:1 s1..s10:1 sort:1",
		"camera sysNo:1 port1:2 port2:2 areaId:1 mode:1 sort:1 uid:s name:s user:s pwd:s",
		"secuser sysno:1 sceneId:1 user:s pwd:s name:s ip:s port:2",
		"secctrl sysno:2 fsysno:1 controlId:1 name:s value:1",
		"secchan sysno:2 fsysno:1 channelId:1 name:s value:1",
		"group groupId:1 name:s type:1 sort:1 state:1",
		"groupsub sysno:2 groupId:1 deviceId:1",
		"usercmd master:1 masterNode:1 whereValue:2 orderType:1 subDeviceId:2 subDeviceType:1 data:x",
	};

	/** One table: its layout and its rows (every value kept as text). */
	public static final class Table {
		public final String name;
		final List<String> cols = new ArrayList<>();
		final List<Character> widths = new ArrayList<>();
		final List<Boolean> hidden = new ArrayList<>();
		public final List<String[]> rows = new ArrayList<>();

		Table(String schema) {
			String[] parts = schema.split(" ");
			name = parts[0];
			for (int i = 1; i < parts.length; i++) {
				String f = parts[i];
				boolean hide = f.startsWith("-");
				String n = f.substring(hide ? 1 : 0, f.indexOf(':'));
				char w = f.charAt(f.length() - 1);
				int dots = n.indexOf("..");
				if (dots > 0) {
					String base = n.replaceAll("[0-9]+\\.\\..*", "");
					int from = Integer.parseInt(n.substring(base.length(), dots));
					int to = Integer.parseInt(n.substring(dots + 2 + base.length()));
					for (int k = from; k <= to; k++) {
						add(base + k, w, hide);
					}
				} else {
					add(n, w, hide);
				}
			}
		}

		private void add(String n, char w, boolean hide) {
			cols.add(n);
			widths.add(w);
			hidden.add(hide);
		}

		public int col(String f) {
			int i = cols.indexOf(f);
			if (i < 0) {
				throw new IllegalArgumentException(name + " has no field " + f);
			}
			return i;
		}

		char width(String f) {
			return widths.get(col(f));
		}

		public String[] newRow() {
			String[] r = new String[cols.size()];
			for (int i = 0; i < r.length; i++) {
				r[i] = widths.get(i) == 's' || widths.get(i) == 'x' ? "" : "0";
			}
			rows.add(r);
			return r;
		}

		public static long num(String v) {
			return v.isEmpty() ? 0 : Long.parseLong(v.trim());
		}

		public long get(String[] row, String f) {
			return num(row[col(f)]);
		}

		public String str(String[] row, String f) {
			return row[col(f)];
		}

		public void set(String[] row, String f, Object v) {
			row[col(f)] = String.valueOf(v);
		}

		/** Rows whose field f equals v. */
		public List<String[]> where(String f, Object v) {
			List<String[]> out = new ArrayList<>();
			int c = col(f);
			for (String[] r : rows) {
				if (eq(r[c], v)) {
					out.add(r);
				}
			}
			return out;
		}

		public String[] find(String f, Object v) {
			List<String[]> l = where(f, v);
			return l.isEmpty() ? null : l.get(0);
		}

		/** Removes the rows whose field f equals v; returns how many went. */
		public int delete(String f, Object v) {
			List<String[]> l = where(f, v);
			rows.removeAll(l);
			return l.size();
		}

		/** Next free number for field f (max + 1). */
		public long nextId(String f) {
			long max = 0;
			for (String[] r : rows) {
				max = Math.max(max, get(r, f));
			}
			return max + 1;
		}

		/** Reads the named fields, in order, from a command payload into row. */
		public void fill(String[] row, In in, String fields) {
			for (String f : fields.split(" ")) {
				row[col(f)] = in.read(width(f));
			}
		}

		/** Writes one record in wire layout. */
		void encode(String[] row, ByteArrayOutputStream out) {
			for (int i = 0; i < row.length; i++) {
				if (!hidden.get(i)) {
					write(out, widths.get(i), row[i]);
				}
			}
		}

		static boolean eq(String cell, Object v) {
			if (v instanceof String) {
				return cell.equals(v);
			}
			return num(cell) == ((Number) v).longValue();
		}
	}

	private final Map<String, Table> tables = new LinkedHashMap<>();

	public Tables() {
		for (String s : SCHEMAS) {
			Table t = new Table(s);
			tables.put(t.name, t);
		}
	}

	public Table get(String name) {
		Table t = tables.get(name);
		if (t == null) {
			throw new IllegalArgumentException("no table " + name);
		}
		return t;
	}

	/** Loads lines "table v1|v2|..." ('#' starts a comment line). */
	public static Tables load(File file) throws IOException {
		Tables ts = new Tables();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			int sp = line.indexOf(' ');
			Table t = ts.get(line.substring(0, sp));
			String[] vals = line.substring(sp + 1).split("\\|", -1);
			if (vals.length != t.cols.size()) {
				throw new IOException("table " + t.name + " wants " + t.cols.size() + " fields: " + line);
			}
			t.rows.add(vals);
		}
		return ts;
	}

	static void write(ByteArrayOutputStream out, char w, String v) {
		switch (w) {
			case 's': {
				byte[] b = v.getBytes(StandardCharsets.UTF_8);
				out.write(b.length);
				out.write(b, 0, b.length);
				break;
			}
			case 'x': {
				byte[] b = hex(v);
				out.write(b.length);
				out.write(b, 0, b.length);
				break;
			}
			default: {
				long n = Table.num(v);
				for (int i = 0; i < w - '0'; i++) {
					out.write((int) (n >> (8 * i)) & 0xFF);
				}
			}
		}
	}

	static byte[] hex(String v) {
		if (v.isEmpty()) {
			return new byte[0];
		}
		String[] p = v.split("_");
		byte[] b = new byte[p.length];
		for (int i = 0; i < p.length; i++) {
			b[i] = (byte) Integer.parseInt(p[i], 16);
		}
		return b;
	}

	/** Reader over a command payload; reads past the end give 0 / empty. */
	public static final class In {
		final byte[] d;
		int p;

		In(byte[] d, int p) {
			this.d = d;
			this.p = p;
		}

		int u8() {
			return p < d.length ? d[p++] & 0xFF : 0;
		}

		int u16() {
			return u8() + (u8() << 8);
		}

		byte[] bytes() {
			int n = Math.min(u8(), Math.max(0, d.length - p));
			byte[] b = new byte[n];
			System.arraycopy(d, p, b, 0, n);
			p += n;
			return b;
		}

		String str() {
			return new String(bytes(), StandardCharsets.UTF_8);
		}

		String read(char w) {
			if (w == 's') {
				return str();
			}
			if (w == 'x') {
				StringBuilder sb = new StringBuilder();
				for (byte b : bytes()) {
					sb.append(sb.length() > 0 ? "_" : "").append(String.format("%02x", b & 0xFF));
				}
				return sb.toString();
			}
			long n = 0;
			for (int i = 0; i < w - '0'; i++) {
				n += (long) u8() << (8 * i);
			}
			return String.valueOf(n);
		}
	}
}
