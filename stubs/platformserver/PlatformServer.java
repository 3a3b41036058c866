/*
 * A plain stand-in for the platform's sign-in and billing server that
 * cc.sylerel.framework.util.dkmHttp calls, for runs and tests on this machine. It listens on
 * 127.0.0.1 only, checks each request's sign the way dkmHttp.createSign makes it and answers
 * {"state":1,"data":...} or {"state":0,"message":...}. Settings: platform-server.properties.
 */
package platformserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
    /** Logins, registrations and partner/auth, with the field that names the user. */
    private static final Map<String, String> ID_FIELDS = new HashMap<String, String>();

    static {
        ID_FIELDS.put("user.login", "username");
        ID_FIELDS.put("user.phoneLogin", "phone");
        ID_FIELDS.put("user.tokenLogin", "user_id");
        ID_FIELDS.put("user.guestLogin", "dkm_device");
        ID_FIELDS.put("user.openLogin", "auth");
        ID_FIELDS.put("user.loginV4", "phone");
        ID_FIELDS.put("user.userReg", "username");
        ID_FIELDS.put("user.phoneReg", "phone");
        ID_FIELDS.put("partner/auth", "cp_token");
    }

    /** The anti-indulgence query, reached through the HTTP proxy setting (see the README). */
    private static final String ANTI_INDULGE = "partner/antiIndulgeUserInfo/IqiyiIos/";

    private static PlatformServer instance;

    /** One entry per request handled: method, request URI and the state answered. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final Properties settings = new Properties();
    /** Orders that pay.check answers as paid; none unless a test puts one in. */
    private final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());
    private final AtomicLong orderCount = new AtomicLong();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private volatile int payTypeOverride;

    private PlatformServer() throws IOException {
        String path = System.getProperty("platform.server.settings",
                "stubs/platformserver/platform-server.properties");
        try (InputStream in = new FileInputStream(path)) {
            settings.load(in);
        }
        int port = Integer.parseInt(settings.getProperty("port").trim());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server once per JVM and returns the running instance. */
    public static synchronized PlatformServer start() {
        if (instance == null) {
            try {
                instance = new PlatformServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            instance.server.start();
        }
        return instance;
    }

    public void stop() {
        synchronized (PlatformServer.class) {
            server.stop(0);
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** payType for all later orders; 0 goes back to the settings. */
    public void setPayType(int payType) {
        payTypeOverride = payType;
    }

    public static void main(String[] args) {
        PlatformServer s = start();
        System.out.println("platform server stand-in listening on http://127.0.0.1:"
                + s.server.getAddress().getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        Map<String, String> fields;
        if ("POST".equals(ex.getRequestMethod())) {
            fields = parseForm(readAll(ex.getRequestBody()));
        } else {
            fields = new TreeMap<String, String>(query);
            fields.keySet().removeAll(Arrays.asList("method", "ct", "ac"));
        }
        String route = query.containsKey("method") ? query.get("method")
                : ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        JSONObject answer;
        try {
            answer = answer(route, fields);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " state=" + answer.optInt("state"));
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String route, Map<String, String> f)
            throws JSONException {
        if (route.startsWith(ANTI_INDULGE)) {
            // The app sends no fields and no sign here: the ids are the path's last two parts.
            String[] ids = route.substring(ANTI_INDULGE.length()).split("/");
            if (ids.length != 2 || isEmpty(ids[0]) || isEmpty(ids[1])) {
                return new JSONObject().put("state", 0).put("message", "no user or game id");
            }
            return new JSONObject().put("state", 1)
                    .put("data", new JSONObject().put("user_id", ids[0]).put("game_id", ids[1]));
        }
        List<String> need = new ArrayList<String>(Arrays.asList("sign", "game_id", "time"));
        String idField = ID_FIELDS.get(route);
        if (idField != null) {
            need.add(idField);
        }
        boolean order = route.equals("pay.order") || route.equals("partner/order");
        if (order) {
            need.addAll(Arrays.asList("user_id", "money"));
        }
        if (route.equals("pay.check")) {
            need.add("order_id");
        }
        for (String k : need) {
            if (isEmpty(f.get(k))) {
                return new JSONObject().put("state", 0).put("message", "empty " + k);
            }
        }
        if (!sign(f).equals(f.get("sign"))) {
            return new JSONObject().put("state", 0).put("message", "bad sign");
        }

        Object data;
        if (idField != null) {
            String id = f.get(idField);
            if (route.equals("partner/auth") && !isEmpty(f.get("cp_openid"))) {
                id = f.get("cp_openid");
            }
            String uid = idField.equals("user_id") ? id : "u" + (id.hashCode() & 0x7fffffff);
            data = new JSONObject()
                    .put("user_id", uid)
                    .put("user_name", isEmpty(f.get("username")) ? "player" + uid : f.get("username"))
                    .put("sdk_token", String.format("%032x", new BigInteger(128, random)));
        } else if (order) {
            int payType = payTypeOverride != 0 ? payTypeOverride : Integer.parseInt(settings.getProperty(
                    "pay_type." + f.get("product_id"), settings.getProperty("pay_type", "1")).trim());
            JSONArray channels = new JSONArray();
            for (String c : settings.getProperty("pay_channel", "").split(",")) {
                if (!c.trim().isEmpty()) {
                    channels.put(c.trim());
                }
            }
            data = new JSONObject()
                    .put("orderId", "o" + System.currentTimeMillis() + "-" + orderCount.incrementAndGet())
                    .put("payType", payType)
                    .put("payChannel", channels);
        } else if (route.equals("pay.check")) {
            JSONArray list = new JSONArray();
            for (String id : f.get("order_id").split(",")) {
                list.put(new JSONObject().put("order", id).put("status", paid.contains(id) ? 1 : 0));
            }
            data = list;
        } else {
            data = new JSONObject(f);
        }
        return new JSONObject().put("state", 1).put("data", data);
    }

    /** As dkmHttp.createSign: sorted k=v pairs but sign, joined by &, plus the key, MD5 hex. */
    private String sign(Map<String, String> f) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(f).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        sb.append(settings.getProperty("sign_key"));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new TreeMap<String, String>();
        if (s != null) {
            for (String pair : s.split("&")) {
                if (!pair.isEmpty()) {
                    int i = pair.indexOf('=');
                    m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
