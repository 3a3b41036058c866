package cc.sylerel.framework.utils.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named string parameters; toString gives them as one JSON object, e.g. {"user_id":"1"}.
 */
public class RequestParams {
	private final JSONObject params = new JSONObject();

	public void addParameter(String name, String value) {
		try {
			params.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return params.toString();
	}
}
