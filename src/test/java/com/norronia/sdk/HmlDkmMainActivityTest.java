package com.norronia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import cc.raltato.ouwan.ProxyPluginSDK;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.util.checkOrderId;
import cc.sylerel.openapi.AkSDK;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.TreeMap;

import net.ymfx.android.YMGameSDKManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HmlDkmMainActivityTest {
    /**
     * %s is the productId. With "p_gold" the payment goes to the channel's own pay. With "p_web"
     * it opens AkRechargeSelectActivity, as openSelectScreen asserts.
     */
    private static final String PAY = "{\"orderId\":\"A1\",\"productId\":\"%s\",\"productName\":\"Gold\",\"roleId\":\"r1\",\"price\":6}";
    private ActivityController<HmlDkmMainActivity> controller;
    private HmlDkmMainActivity activity;
    /**
     * Every result code the SDK hands to the game after setUp, in order, filled by the wrapper
     * installed in setUp.
     */
    private final List<Integer> codes = new ArrayList<Integer>();

    @Before
    public void setUp() {
        // Clears login state before the launch, so the start-up calls and the first loginSDK act
        // as a fresh login rather than a switch.
        AkSDKConfig.getInstance().setIsLogin(false);
        AkSDKConfig.sUid = null;
        AkSDKConfig.sToken = "";
        controller = Game.launch();
        activity = controller.get();
        // Read only after Game.launch, which is when the game's own callback is in place. The
        // wrapper forwards each result, so the game's behaviour is unchanged.
        final AkResultCallback game = AkSDK.getInstance().getResultCallback();
        AkSDK.getInstance().setResultCallback((code, data) -> {
            codes.add(code);
            game.onResult(code, data);
        });
    }

    /**
     * Clears the messages afterwards, so that has() sees only what the test's next steps send.
     */
    private void login() {
        activity.loginSDK();
        Game.settle();
        UnityPlayer.messages.clear();
    }

    /**
     * Needs the whole message to match exactly, prefix included. Game.messages().contains, by
     * contrast, matches any part of any message.
     */
    private static boolean has(String message) {
        return UnityPlayer.messages.contains("SDKGameObject." + message);
    }

    @Test
    public void startLaysSplashAndSendsChannelIdsAndInitAndRetriesFailedInit() {
        assertTrue(has("RecChannelIds({\"GameId\":\"1001\",\"GamePkg\":\"dkm_android\",\"SdkPartnerid\":\"ouwan\",\"ServiceFlag\":\"1\"})"));
        assertTrue(has("RecInitMsg({\"game_id\":\"1001\",\"partner_id\":\"ouwan\"})"));
        assertTrue(Game.server().requests.contains("POST /?method=user.init state=1"));
        assertEquals("0", activity.getSharedPreferences("SyleRelSdkData", 0).getString("SyleRelSdkInstall", "1"));
        // The launch lays the splash as the single child of the Unity player view.
        // hideSplashAndShowLogo expects that count to drop to 0.
        assertEquals(1, unityPlayer().getChildCount());
        UnityPlayer.messages.clear();
        // Code 2 is fed straight to the callback as a failed init. The test then expects
        // RecInitMsg to be sent a second time.
        AkSDK.getInstance().getResultCallback().onResult(2, new JSONObject());
        Game.settle();
        assertTrue(has("RecInitMsg({\"game_id\":\"1001\",\"partner_id\":\"ouwan\"})"));
    }

    @Test
    public void loginVerifiedThenSwitchAndRefusedLogin() {
        activity.loginSDK();
        Game.settle();
        assertTrue(has("RecLoginMsg({\"user_id\":\"" + AkSDKConfig.sUid + "\",\"token\":\"" + AkSDKConfig.sToken + "\"})"));
        // A second loginSDK while logged in must send RecSwitchAcount with the new uid, token and
        // account, not RecLoginMsg.
        activity.loginSDK();
        Game.settle();
        assertTrue(has("RecSwitchAcount({\"user_id\":\"" + AkSDKConfig.sUid + "\",\"token\":\"" + AkSDKConfig.sToken
                + "\",\"account\":\"" + AkSDKConfig.sAccount + "\"})"));
        // Verifying an empty parameter map must end with result code 4 as the newest recorded
        // code.
        ProxyPluginSDK.getInstance().loginVerifyToken(new TreeMap<String, String>());
        Game.settle();
        assertEquals(Integer.valueOf(4), codes.get(codes.size() - 1));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        login();
        activity.logutSDK();
        Game.settle();
        assertTrue(has("RecLoginOut(true)"));
        // After logout, loginSDK is a fresh login again, so no switch message may appear.
        activity.loginSDK();
        Game.settle();
        assertTrue(Game.messages().contains("RecLoginMsg"));
        assertFalse(Game.messages().contains("RecSwitchAcount"));
        activity.logutSDK();
        Game.settle();
        UnityPlayer.messages.clear();
        // A payment while logged out must start a login instead of sending any pay result.
        activity.payment(String.format(PAY, "p_gold"));
        Game.settle();
        assertTrue(Game.messages().contains("RecLoginMsg"));
        assertFalse(Game.messages().contains("RecPayResult"));
    }

    @Test
    public void paymentBeforeLoginStartsLoginThenChannelPayAnswers() throws Exception {
        activity.payment(String.format(PAY, "p_gold"));
        Game.settle();
        assertTrue(Game.messages().contains("RecLoginMsg"));
        assertFalse(Game.messages().contains("RecPayResult"));
        UnityPlayer.messages.clear();
        // The first payment only logged in, so this second one is the first to reach the channel.
        activity.payment(String.format(PAY, "p_gold"));
        Game.settle();
        assertTrue(has("RecPayResult(3)"));
        Field status = YMGameSDKManager.class.getDeclaredField("payStatus");
        status.setAccessible(true);
        status.setInt(null, 0);
        try {
            activity.payment(String.format(PAY, "p_gold"));
            Game.settle();
        } finally {
            status.setInt(null, 1);
        }
        assertTrue(has("RecPayResult(1)"));
    }

    @Test
    public void webPayRecordsOrderOpensPayPageAndChecksStatusOnResume() throws Exception {
        login();
        ActivityController<AkRechargeSelectActivity> select = openSelectScreen();
        ViewGroup buttons = (ViewGroup) select.get().findViewById(android.R.id.content);
        // The Alipay button is the second child of the first child of the select screen's content
        // view. The next line checks its label before clicking it.
        Button alipay = (Button) ((ViewGroup) buttons.getChildAt(0)).getChildAt(1);
        assertEquals("alipay", alipay.getText().toString());
        alipay.performClick();
        Intent page = shadowOf(select.get()).getNextStartedActivity();
        assertTrue(page.getDataString().contains("method=pay.pay"));
        // fetch returns "status body", so the first three characters are the HTTP status.
        assertEquals("200", fetch(page.getDataString()).substring(0, 3));
        // The pay page's order_id must already be recorded by checkOrderId with pay type alipay.
        // This is what onResume later checks.
        String orderId = page.getData().getQueryParameter("order_id");
        assertEquals("alipay", checkOrderId.queryOrderId(activity, orderId).getPayType());
        select.pause().stop().destroy();
        // Before markPaid the server reports the order as unpaid, and the resume answers 3. After
        // markPaid the same check answers 1.
        resume();
        assertTrue(has("RecPayResult(3)"));
        Game.markPaid(orderId);
        UnityPlayer.messages.clear();
        resume();
        assertTrue(has("RecPayResult(1)"));

        UnityPlayer.messages.clear();
        select = openSelectScreen();
        // Leaving the select screen with back, without paying, must answer 4.
        select.get().onBackPressed();
        select.pause().stop().destroy();
        assertTrue(has("RecPayResult(4)"));
    }

    private ActivityController<AkRechargeSelectActivity> openSelectScreen() throws Exception {
        activity.payment(String.format(PAY, "p_web"));
        Game.settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AkRechargeSelectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AkRechargeSelectActivity.class, intent).setup();
    }

    private void resume() throws Exception {
        // Without this, the order check that onResume makes falls inside the 2 s real-time
        // throttle started by the launch's check, and it would be skipped.
        Game.allowOrderCheck();
        controller.pause().resume();
        Game.settle();
    }


    @Test
    public void roleReportsReachChannelWithTheirTypes() {
        // Indexed by action 1 to 3; index 0 is unused. Action 1 must reach the channel as type 3,
        // action 2 as 1 and action 3 as 2. The role level passed is 10+action, so action 2 must
        // arrive as "12".
        int[] types = {0, 3, 1, 2};
        for (int action = 1; action <= 3; action++) {
            activity.uploadRoleMsg(action, "r1", "Hero", 10 + action, "s1", "Server 1", "1700000000");
            assertEquals(types[action], YMGameSDKManager.getInstance().lastExtDataType);
            assertEquals(String.valueOf(10 + action), YMGameSDKManager.getInstance().lastExtData.getRoleLevel());
        }
    }

    @Test
    public void customerServiceOpensASignedPlatformPage() throws Exception {
        login();
        activity.openCustomerserviceCenter();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("http://127.0.0.1:18765/game/?ct=goUrl&"));
        assertTrue(fetch(page.getDataString()).contains("\"state\":1"));
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The "\A" delimiter makes Scanner read the whole body as one token. An empty body makes
        // next() throw, and an HTTP error status makes getInputStream throw before any body is
        // read.
        try (InputStream in = conn.getInputStream(); Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return conn.getResponseCode() + " " + body.next();
        }
    }

    @Test
    public void clipboardCopyAndRead() throws Exception {
        activity.copyTextToClipboard("邀请码 A1");
        assertEquals("邀请码 A1", activity.getTextFromClipboard());
    }

    @Test
    public void gameCapturerWritesPng() {
        File png = new File(activity.getFilesDir(), "capturer.png");
        // Deleted first, so a file left by an earlier run cannot satisfy the length check.
        png.delete();
        activity.gameCapturer();
        assertTrue(png.length() > 0);
    }

    @Test
    public void hideSplashAndShowLogo() {
        activity.hideSplash();
        Game.settle();
        assertEquals(0, unityPlayer().getChildCount());
        activity.showLogo();
        Game.settle();
        assertTrue(has("RecShowLogFinish(true)"));
    }

    @Test
    public void progressEventsReachThePlatformLog() {
        // Counts from here, so that log requests from the launch are not included. The seven calls
        // below must add exactly six user.log requests.
        int before = eventLogs();
        activity.CheckUpdate(1);
        activity.CheckUpdate(2);
        activity.CheckUpdate(3);
        activity.CheckUnzip(1);
        activity.CheckUnzip(2);
        activity.GameServerSelect();
        activity.ClickEnterGameButton();
        Game.settle();
        assertEquals(before + 6, eventLogs());
    }

    private static int eventLogs() {
        int n = 0;
        // Iterates over an array copy taken by toArray, not over the live requests list.
        for (String r : Game.server().requests.toArray(new String[0])) {
            n += r.equals("POST /?method=user.log state=1") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void backKeyChannelExitAndGameExitDialogAndCode12EndTheGame() {
        // A back key release must show a dialog whose confirm button ends the process.
        // isBackPressed must show the game's own "退出游戏" dialog, which does the same.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(exits(() -> clickConfirm()));
        activity.isBackPressed();
        assertEquals("退出游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(exits(() -> clickConfirm()));
        // Result code 12 alone, with no dialog involved, must also end the process.
        assertTrue(exits(() -> AkSDK.getInstance().getResultCallback().onResult(12, new JSONObject())));
    }

    private static void clickConfirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling inside clickConfirm lets exit work posted to the looper run while exits() still
        // refuses System.exit.
        Game.settle();
    }

    /** Runs action with System.exit refused; true when the action tried to end the process. */
    private static boolean exits(Runnable action) {
        // The refusing manager makes System.exit throw the SecurityException built here instead of
        // ending the JVM.
        SecurityManager before = Game.refuseExit(status -> new SecurityException("exit " + status));
        try {
            action.run();
            return false;
        } catch (RuntimeException e) {
            // The SecurityException may arrive wrapped as the cause of another RuntimeException,
            // so the whole cause chain is searched. Any other failure is rethrown unchanged.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof SecurityException) {
                    return true;
                }
            }
            throw e;
        } finally {
            // The previous manager is put back even when the action throws, so later code can exit
            // normally.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void lifecycleIsRelayedAndResumeChecksRecordedOrders() throws Exception {
        // Records order L1, so that the resume in this lifecycle run has a recorded order to send
        // a pay.check for.
        checkOrderId.addOrderId(activity, "L1", new cc.sylerel.framework.bean.AkPayParam());
        int before = Game.server().requests.size();
        Game.allowOrderCheck();
        controller.pause().stop().restart().start().resume().newIntent(new Intent()).saveInstanceState(new android.os.Bundle());
        Game.settle();
        // Only requests made after the lifecycle calls began are searched, so the launch's own
        // requests cannot satisfy the check.
        assertTrue(Game.server().requests.subList(before, Game.server().requests.size()).contains("POST /?method=pay.check state=1"));
        controller.configurationChange(new android.content.res.Configuration()).pause().stop().destroy();
        // Removes the recorded orders, L1 included, once the check has been seen.
        checkOrderId.removeAllOrderId(activity);
    }

    private static ViewGroup unityPlayer() {
        // The Unity player is the first child of the content view of UnityPlayer.currentActivity,
        // not of this test's activity field.
        return (ViewGroup) ((ViewGroup) UnityPlayer.currentActivity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
