package cc.sylerel.framework.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDateCacheUtil {
	/** The string values of a JSON object's fields; text that is no object gives an empty map. */
	public static Map<String, String> getMapForJson(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject obj = new JSONObject(json);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, obj.optString(key));
			}
		} catch (JSONException e) {
			AKLogUtil.e("getMapForJson: " + e.getMessage());
		}
		return map;
	}
}
