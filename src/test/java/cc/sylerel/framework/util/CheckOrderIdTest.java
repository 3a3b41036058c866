/*
 * Tests the stored order records under Robolectric: adding, querying, removing and purging them,
 * and the status check that reports orders through the SDK result callback. The helper pay builds
 * each record from JSON with a createTime set a chosen number of hours in the past, so the one-day
 * purge can be tested. The two later tests use ids made unique with System.nanoTime and poll with
 * Game.settle until the checks have reported.
 */
package cc.sylerel.framework.util;

import static org.junit.Assert.*;

import android.app.Application;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.framework.utils.x;
import cc.sylerel.openapi.AkSDK;
import com.norronia.sdk.Game;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CheckOrderIdTest {
    /**
     * createTime is now minus hoursAgo hours in milliseconds, e.g. hoursAgo 25 gives 25 * 3600000
     * = 90000000 ms earlier; cpBill is "c" followed by the id.
     */
    private static AkPayParam pay(String id, long hoursAgo) {
        AkPayParam p = new AkPayParam();
        p.JsontoObj("{\"orderID\":\"" + id + "\",\"cpBill\":\"c" + id + "\",\"price\":6,\"createTime\":"
                + (System.currentTimeMillis() - hoursAgo * 3600000) + "}");
        return p;
    }

    private static AkPayParam pay(String id) {
        return pay(id, 0);
    }

    /**
     * Gives the stored order id, which the assertions expect to be "" once no record is kept for
     * that key.
     */
    private static String id(Application c, String orderId) {
        return checkOrderId.queryOrderId(c, orderId).getOrderID();
    }

    @Test
    public void recordsAddQueryRemoveAndPurge() {
        x.init(RuntimeEnvironment.getApplication());
        Application c = x.app();
        // Starts from an empty store so records left by other tests cannot change the query
        // results.
        checkOrderId.removeAllOrderId(c);
        checkOrderId.addOrderId(c, "old", pay("old", 25));
        checkOrderId.addOrderId(c, "new", pay("new", 23));
        AkPayParam again = pay("new");
        again.setCpBill("other");
        // A second add under an existing key does not replace the record: the stored cpBill stays
        // "cnew" rather than "other".
        checkOrderId.addOrderId(c, "new", again);
        AkPayParam kept = checkOrderId.queryOrderId(c, "new");
        assertEquals("cnew", kept.getCpBill());
        assertTrue(kept.getRetryCount() < checkOrderId.OrderIdRecordMax);
        // The 25-hour-old record is past one day and goes; the 23-hour-old one stays.
        checkOrderId.removeMoreThanoneDayOrder();
        assertEquals("", id(c, "old"));
        assertEquals("new", id(c, "new"));
        checkOrderId.addOrderId(c, "third", pay("third"));
        checkOrderId.removeOrderId(c, "new");
        assertEquals("", id(c, "new"));
        assertEquals("third", id(c, "third"));
        checkOrderId.removeAllOrderId(c);
        assertEquals("", id(c, "third"));
    }

    @Test
    public void statusCheckReportsPaidAndUnpaid() throws Exception {
        Game.launch();
        AkSDK sdk = AkSDK.getInstance();
        final AkResultCallback game = sdk.getResultCallback();
        final List<String> got = new ArrayList<>();
        // Wraps the game's callback so each result is logged as "code orderNo" and still
        // forwarded.
        sdk.setResultCallback((code, js) -> { got.add(code + " " + js.optString("orderNo")); game.onResult(code, js); });
        // The flag is static, so its value is saved here and put back in finally for other tests.
        boolean flag = AkSDKConfig.IscheckOrderPayCallback;
        try {
            Application c = x.app();
            String paid = "p" + System.nanoTime(), unpaid = "u" + System.nanoTime();
            checkOrderId.addOrderId(c, paid, pay(paid));
            checkOrderId.addOrderId(c, unpaid, pay(unpaid));
            Game.markPaid(paid);
            AkSDKConfig.IscheckOrderPayCallback = true;
            checkOrderId.checkOrderIdStatus(c, "", paid + "," + unpaid);
            Game.settle();
            // With the flag on, the paid order is reported with code 9 and the unpaid one with 11,
            // in the order given.
            assertEquals(Arrays.asList("9 " + paid, "11 " + unpaid), got);
            AkSDKConfig.IscheckOrderPayCallback = false;
            checkOrderId.checkOrderIdStatus(c, "", paid);
            Game.settle();
            // With the flag off, a further check adds no callback.
            assertEquals(2, got.size());
        } finally {
            sdk.setResultCallback(game);
            AkSDKConfig.IscheckOrderPayCallback = flag;
        }
    }

    @Test
    public void resumeCheckDropsPaidCurrentOrder() throws Exception {
        ActivityController<?> activity = Game.launch();
        Application c = x.app();
        String unpaid = "u" + System.nanoTime(), paid = "p" + System.nanoTime();
        checkOrderId.addOrderId(c, unpaid, pay(unpaid));
        checkOrderId.addOrderId(c, paid, pay(paid));
        Game.markPaid(paid);
        Game.allowOrderCheck();
        // Pausing and resuming the activity starts the check of stored orders.
        activity.pause().resume();
        // Polls for at most 40 rounds until the paid record is gone, because the check finishes
        // asynchronously.
        for (int i = 0; i < 40 && !id(c, paid).isEmpty(); i++) Game.settle();
        assertEquals("", id(c, paid));
        assertEquals(unpaid, id(c, unpaid));
    }
}
