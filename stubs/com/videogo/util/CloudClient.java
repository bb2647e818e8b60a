// Stand-in for the EZVIZ cloud camera SDK (com.videogo): the HTTP link to the cloud used by the
// other stand-in classes. The cloud's base URL is the System property "ezviz.cloud" (for example
// http://127.0.0.1:8088); when it is unset or does not answer, every call fails as unreachable.
// Wire format (GET, answers are JSON objects with a "code" string, "200" = OK):
//   /token?phone=P                      -> {"code":"200","accessToken":"..."}
//   /cameras?accessToken=T&pageStart=N&pageSize=M -> {"code":"200","cameras":[{"cameraId":"..","cameraName":".."}]}
//   /sms?phone=P                        -> {"code":"200"}
//   /open?phone=P&smsCode=C             -> {"code":"200"}
//   /live?accessToken=T&cameraId=I      -> HTTP 200 with a JPEG frame of the camera
package com.videogo.util;

import com.videogo.exception.BaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CloudClient {

	// Error code of a cloud that cannot be reached.
	public static final int ERROR_UNREACHABLE = 99991;

	private CloudClient() {
	}

	// path plus name/value pairs, URL-encoded
	public static String path(String path, String... nameValues) {
		StringBuilder sb = new StringBuilder(path);
		try {
			for (int i = 0; i + 1 < nameValues.length; i += 2) {
				sb.append(i == 0 ? '?' : '&').append(nameValues[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(nameValues[i + 1]), "UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	// Body of a 200 answer; BaseException with the HTTP status, or ERROR_UNREACHABLE.
	public static byte[] get(String path) throws BaseException {
		String base = System.getProperty("ezviz.cloud");
		if (base == null || base.length() == 0) {
			throw new BaseException("EZVIZ cloud not set", ERROR_UNREACHABLE);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(base + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new BaseException("HTTP " + status, status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new BaseException(e.toString(), ERROR_UNREACHABLE);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// JSON answer whose "code" is "200"; otherwise BaseException with that code.
	public static JSONObject getJson(String path) throws BaseException {
		try {
			JSONObject json = new JSONObject(new String(get(path), "UTF-8"));
			String code = json.optString("code");
			if (!"200".equals(code)) {
				int c;
				try {
					c = Integer.parseInt(code);
				} catch (NumberFormatException e) {
					c = ERROR_UNREACHABLE;
				}
				throw new BaseException("code " + code, c);
			}
			return json;
		} catch (IOException | JSONException e) {
			throw new BaseException(e.toString(), ERROR_UNREACHABLE);
		}
	}
}
