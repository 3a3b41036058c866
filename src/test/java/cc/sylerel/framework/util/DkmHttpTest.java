/*
 * Exercises dkmHttp's request signing and URL coding, its host choice from the platform config,
 * and every public static request method against Game's local server. Results go to the callback
 * cb, which appends "ok", "fail <state>", "msg <text>" or "done" to a synchronized list. settle
 * polls with Game.settle until the list holds as many "done" entries as calls were made, or 60
 * rounds pass. Tests that change static fields such as Key or SDK_INIT, or the config properties,
 * restore them in finally.
 */
package cc.sylerel.framework.util;

import static org.junit.Assert.*;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import com.norronia.sdk.Game;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.*;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DkmHttpTest {
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final dkmHttp.HttpCallback cb = new dkmHttp.HttpCallback() {
        public void onSuccess(JSONObject d) { events.add("ok"); }
        public void onFail(JSONObject d) { events.add("fail " + d.optInt("state", -1)); }
        public void onMessage(String m) { events.add("msg " + m); }
        public void onComplete() { events.add("done"); }
    };

    @Before
    public void start() {
        Game.launch();
        events.clear();
    }

    private void settle(int calls) {
        for (int i = 0; i < 60 && Collections.frequency(events, "done") < calls; i++) Game.settle();
    }

    @Test
    public void signAndUrlCoding() throws Exception {
        SortedMap<String, String> m = new TreeMap<>();
        m.put("a", "1"); m.put("c", "x y"); m.put("b", null); m.put("sign", "s");
        // The expected sign leaves out the null value and the "sign" key, joins the rest in key
        // order as unencoded "k=v" pairs with &, appends Key and takes the MD5: "a=1&c=x y" + Key.
        assertEquals(MD5Util.getMd5("a=1&c=x y" + dkmHttp.Key), dkmHttp.createSign("UTF-8", m));
        String s = "a b&c=中文";
        // UTF-8 form encoding: the space becomes +, & and = are escaped, and each Chinese
        // character becomes three %-escaped bytes.
        assertEquals("a+b%26c%3D%E4%B8%AD%E6%96%87", dkmHttp.toURLEncoded(s));
        assertEquals(s, dkmHttp.toURLDecoded(dkmHttp.toURLEncoded(s)));
        for (String e : new String[] {"", null}) {
            assertEquals("", dkmHttp.toURLEncoded(e));
            assertEquals("", dkmHttp.toURLDecoded(e));
        }
    }

    @Test
    public void initUrlPicksHost() throws Exception {
        String base = PlatformConfig.getInstance().getData("AK_URLV2", "?");
        // Every SDK_ URL field except the numbered host fields must start with the configured
        // AK_URLV2 base.
        for (Field f : dkmHttp.class.getFields())
            if (f.getName().startsWith("SDK_") && !f.getName().matches("SDK_(BASE|EVENT)_HOST\\d"))
                assertTrue(f.getName() + "=" + f.get(null), ((String) f.get(null)).startsWith(base));
        Field df = PlatformConfig.class.getDeclaredField("data");
        df.setAccessible(true);
        // p is the live Properties object, so changes to it reach initURL; the clone keeps the
        // original contents.
        Properties p = (Properties) df.get(PlatformConfig.getInstance()), saved = (Properties) p.clone();
        String key = dkmHttp.Key;
        try {
            // With both URL overrides removed, initURL chooses among the numbered hosts by
            // AK_NOMARKED alone.
            p.remove("AK_URLV2");
            p.remove("AK_URLEVENTV2");
            // Each row is the AK_NOMARKED value, the expected host number and the expected key: ""
            // gives hosts 1, "true" hosts 2, "9130" and "55033" hosts 3 and 4, and those two also
            // switch Key to Key3.
            for (String[] c : new String[][] {{"", "1", key}, {"true", "2", key}, {"9130", "3", dkmHttp.Key3}, {"55033", "4", dkmHttp.Key3}}) {
                p.setProperty("AK_NOMARKED", c[0]);
                dkmHttp.initURL();
                assertEquals(dkmHttp.class.getField("SDK_BASE_HOST" + c[1]).get(null) + "/?method=user.init", dkmHttp.SDK_INIT);
                assertTrue(dkmHttp.SDK_INIT, dkmHttp.SDK_INIT.startsWith("https://"));
                assertEquals(dkmHttp.class.getField("SDK_EVENT_HOST" + c[1]).get(null) + "/?method=user.log", dkmHttp.SDK_EVENTLOG);
                assertEquals(c[2], dkmHttp.Key);
            }
        } finally {
            p.clear();
            p.putAll(saved);
            // Key is reset before initURL runs again, because initURL itself may have set it to
            // Key3.
            dkmHttp.Key = key;
            dkmHttp.initURL();
        }
    }

    @Test
    public void everyCallIsSignedAndAccepted() throws Exception {
        String uid = AkSDKConfig.sNewUid;
        AkSDKConfig.sNewUid = "u1";
        AkRoleParam role = new AkRoleParam();
        role.setRoleId("r1"); role.setRoleName("hero"); role.setRoleLevel(3); role.setServerId("s1"); role.setServerName("S 1");
        AkPayParam pay = new AkPayParam();
        pay.setOrderID("o1"); pay.setProductId("p1"); pay.setProductName("金币 60"); pay.setPrice(6); pay.setCpBill("c1");
        List<String> req = Game.server().requests;
        SortedMap<String, String> extra = new TreeMap<>(Collections.singletonMap("cp_token", "a b&中"));
        int before = req.size(), calls = 0, n = 0;
        // Picks every public static method whose last parameter is an HttpCallback and fills the
        // other parameters by type: strings "x1", "x2" and so on, int 1, the role, the pay, and
        // the extra map for any other type.
        for (Method m : dkmHttp.class.getMethods()) {
            Class<?>[] t = m.getParameterTypes();
            if (!Modifier.isStatic(m.getModifiers()) || t.length == 0 || t[t.length - 1] != dkmHttp.HttpCallback.class) continue;
            Object[] a = new Object[t.length];
            for (int i = 0; i < t.length - 1; i++)
                a[i] = t[i] == String.class ? "x" + ++n : t[i] == int.class ? (Object) 1
                        : t[i] == AkRoleParam.class ? role : t[i] == AkPayParam.class ? pay : extra;
            a[t.length - 1] = cb;
            m.invoke(null, a);
            calls++;
        }
        // One "done" is expected per call before the request log is read.
        settle(calls);
        AkSDKConfig.sNewUid = uid;
        List<String> got = new ArrayList<>(req.subList(before, req.size()));
        // Each call must have sent exactly one request, and each logged request must end with
        // "state=1".
        assertEquals(got.toString(), calls, got.size());
        for (String r : got) assertTrue(r, r.endsWith("state=1"));
        assertEquals(calls, Collections.frequency(events, "ok"));
        // These three methods return URLs instead of sending; opening each must give JSON with
        // state 1.
        for (String u : new String[] {dkmHttp.SdkPay(extra, pay, "alipay"), dkmHttp.SdkWebPay("u1", "t 1", pay, "alipay", "1"),
                dkmHttp.SdkOpenUrl("u1", "t1", "kefu")}) {
            try (Scanner in = new Scanner(new URL(u).openStream(), "UTF-8")) {
                assertEquals(u, 1, new JSONObject(in.useDelimiter("\\A").next()).getInt("state"));
            }
        }
    }

    @Test
    public void antiIndulgeQueryGoesThroughTheProxySettingToTheStandIn() throws Exception {
        List<String> got = Collections.synchronizedList(new ArrayList<String>());
        dkmHttp.getIqiyiAntiIndulgeUserInfo("u7", "1001", got::add);
        for (int i = 0; i < 60 && got.isEmpty(); i++) Game.settle();
        JSONObject answer = new JSONObject(got.get(0));
        assertEquals(1, answer.getInt("state"));
        assertEquals("u7", answer.getJSONObject("data").getString("user_id"));
        assertEquals("1001", answer.getJSONObject("data").getString("game_id"));
    }

    @Test
    public void refusalAndNetworkFailureReachCallback() {
        // An empty username is refused with state 0, a message, and then done.
        dkmHttp.SdkUserLogin("", "pw", cb);
        settle(1);
        assertEquals(Arrays.asList("fail 0", "msg empty username", "done"), events);
        events.clear();
        String init = dkmHttp.SDK_INIT;
        // Port 1 on loopback gives a connection failure; the field is restored right after the
        // call, before settle, so the test relies on SdkInit taking the URL when it is called.
        dkmHttp.SDK_INIT = "http://127.0.0.1:1/";
        try {
            dkmHttp.SdkInit(cb);
        } finally {
            dkmHttp.SDK_INIT = init;
        }
        settle(1);
        // The network error text is not fixed, so only the "msg " prefix is checked.
        assertEquals(3, events.size());
        assertEquals("fail 0", events.get(0));
        assertTrue(events.get(1).startsWith("msg "));
        assertEquals("done", events.get(2));
    }
}
