package cc.sylerel.framework.utils.http;

import org.json.JSONObject;

/** Receives a request's answer as JSON, on the main thread. */
public interface IHttpRequestJsonCallBack {
	void callBack(JSONObject jsObj);
}
