/*
 * Posts a form to a platform URL and delivers the parsed answer: send encodes the fields on the
 * calling thread, request does the blocking exchange on a fresh thread named AKHttpApi, and the
 * result is posted to the main looper. Each call starts its own thread, with no queue or shared
 * connection, so answers can arrive in any order.
 */
package cc.sylerel.framework.util;

import android.os.Handler;
import android.os.Looper;

import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a request to the platform server off the main thread and hands its JSON answer to the
 * callback on the main thread. A network or parse failure answers {"state":0,"message":...},
 * the same form the server uses for a refusal.
 */
public class AKHttpApi {
	private static final int TIMEOUT_MILLIS = 15000;

	public enum ProxySdkHttpMethod {
		POST
	}

	/** Posts params form-encoded in UTF-8; fields without a value are left out. */
	public void send(final ProxySdkHttpMethod method, final String url, Map<String, String> params, final IHttpRequestJsonCallBack callBack) {
		final StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> field : params.entrySet()) {
				if (field.getValue() != null) {
					// The first written field gets no "&": {a:"1", b:null, c:"x y"} gives
					// "a=1&c=x+y", in the map's iteration order.
					body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
				}
			}
		} catch (Exception e) {
			// URLEncoder only throws for an unknown charset, and every Java platform has UTF-8.
			throw new IllegalStateException(e);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject answer = request(method.name(), url, body.toString());
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// With no callback the answer is dropped.
						if (callBack != null) {
							callBack.callBack(answer);
						}
					}
				});
			}
		}, "AKHttpApi").start();
	}

	private static JSONObject request(String method, String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setReadTimeout(TIMEOUT_MILLIS);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
			int code = conn.getResponseCode();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			// Status 400 and above is read from the error stream so that a server's JSON refusal
			// still parses; that stream can be null, which the loop checks.
			try (InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream()) {
				byte[] buf = new byte[4096];
				for (int n; in != null && (n = in.read(buf)) > 0; ) {
					text.write(buf, 0, n);
				}
			} finally {
				conn.disconnect();
			}
			// An empty or non-JSON body throws here and turns into the failure object below.
			return new JSONObject(text.toString("UTF-8"));
		} catch (Exception e) {
			AKLogUtil.e("AKHttpApi", url + ": " + e);
			JSONObject failure = new JSONObject();
			try {
				failure.put("state", 0).put("message", String.valueOf(e));
			} catch (Exception ignored) {
			}
			return failure;
		}
	}
}
