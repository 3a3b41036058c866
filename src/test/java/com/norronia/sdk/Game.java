package com.norronia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cc.sylerel.framework.util.checkOrderId;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.function.IntFunction;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import platformserver.PlatformServer;

/** Runs the game's activity under Robolectric against the platform server stand-in. */
public final class Game {
    private Game() {
    }

    public static PlatformServer server() {
        return PlatformServer.start();
    }

    /** Starts the server stand-in and the activity, and lets the start-up calls finish. */
    public static ActivityController<HmlDkmMainActivity> launch() {
        server();
        UnityPlayer.messages.clear();
        ActivityController<HmlDkmMainActivity> controller = Robolectric.buildActivity(HmlDkmMainActivity.class).setup();
        settle();
        return controller;
    }

    /**
     * Lets the main looper run, delayed tasks included, and waits for the server's answers: it
     * returns once the looper has stayed idle, with no request under way, for a while.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0, quiet = 0; i < 400 && quiet < 12; i++) {
            main.runToEndOfTasks();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = main.isIdle() && !requestRunning() ? quiet + 1 : 0;
        }
        main.runToEndOfTasks();
    }

    private static boolean requestRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("AKHttpApi")) {
                return true;
            }
        }
        return false;
    }

    /** pay.check answers the order as paid from now on: only the tests make a paid order. */
    @SuppressWarnings("unchecked")
    public static void markPaid(String orderId) throws Exception {
        Field paid = PlatformServer.class.getDeclaredField("paid");
        paid.setAccessible(true);
        ((java.util.Set<String>) paid.get(server())).add(orderId);
    }

    /** Lifts checkOrderId's 2 s throttle on order checks (real time), which a launch has just started. */
    public static void allowOrderCheck() throws Exception {
        Field lastCheck = checkOrderId.class.getDeclaredField("mLastCheckOrderTime");
        lastCheck.setAccessible(true);
        lastCheck.setLong(null, 0);
    }

    /** Refuses System.exit from now on with the exception refusal makes of its status; returns the manager replaced. */
    public static SecurityManager refuseExit(IntFunction<SecurityException> refusal) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw refusal.apply(status);
            }
        });
        return before;
    }

    /** The Unity messages sent since the last clear, e.g. "SDKGameObject.RecLoginOut(true)". */
    public static String messages() {
        synchronized (UnityPlayer.messages) {
            return String.join("\n", UnityPlayer.messages);
        }
    }
}
