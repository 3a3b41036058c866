package cc.sylerel.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Parses JSON object text, also the lenient form with unquoted names and single quotes such as
	 * {msg:'登录失败'}; text that is no object gives an empty object.
	 */
	public static JSONObject toJSON(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			AKLogUtil.e("toJSON: " + e.getMessage());
			return new JSONObject();
		}
	}
}
