// Stand-in for the EZVIZ cloud camera SDK (com.videogo): asks the cloud for an access token.
package com.videogo.api;

import com.videogo.exception.BaseException;
import com.videogo.util.CloudClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TokenController {

	/**
	 * One entry holding the fields of the cloud's answer ("code", "accessToken", ...), whatever
	 * its code; an empty list when the cloud does not answer.
	 */
	public ArrayList<HashMap<String, Object>> getAccessToken(String phone) {
		ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject json = new JSONObject(new String(CloudClient.get(CloudClient.path("/token", "phone", phone)), "UTF-8"));
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, json.get(key));
			}
			result.add(map);
		} catch (BaseException | JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
