package com.norronia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityCallPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start: HmlDkmMainActivity under Robolectric, its host here, with the platform
 * server stand-in, while the Unity stand-in plays the calls file named by -Dcalls. The host does
 * the system's part (it opens the app's own screens that the game starts, prints the other
 * activities started, answers permission requests and activities started for a result, sends
 * battery broadcasts) and the player's ("!tap text", "!back", "!resume"; the README lists them).
 * When the game ends the process, it says so and stops. Run it with the README's start command;
 * it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private ActivityController<HmlDkmMainActivity> game;
    private ActivityController<? extends Activity> screen;
    /** The last activity started for a result, not yet answered, and who started it. */
    private Intent waiting;
    private Activity waitingFrom;
    private Integer exitStatus;

    /** System.exit refused, so that the host can tell of it. */
    private static final class ProcessEnded extends SecurityException {
        ProcessEnded(int status) {
            super("exit " + status);
        }
    }

    @Test
    public void play() throws Exception {
        File calls = new File(System.getProperty("calls", "examples/unity-calls.txt"));
        SecurityManager before = Game.refuseExit(status -> {
            exitStatus = status;
            return new ProcessEnded(status);
        });
        try {
            game = Game.launch();
            UnityCallPlayer.play(game.get(), calls, this::settle, this::act);
            System.out.println("played " + calls + " to its end");
        } catch (ProcessEnded e) {
            System.out.println("  process ended (exit " + exitStatus + ")");
        } finally {
            System.setSecurityManager(before);
        }
    }

    private void settle() {
        try {
            Game.settle();
        } catch (RuntimeException e) {
            if (exitStatus == null) {
                throw e;
            }
        }
        if (exitStatus != null) {
            throw new ProcessEnded(exitStatus);
        }
        for (Activity from : new Activity[] {game.get(), screen == null ? null : screen.get()}) {
            for (IntentForResult r; from != null && (r = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                Intent i = r.intent;
                if (r.requestCode >= 0) {
                    waiting = i;
                    waitingFrom = from;
                }
                if (i.getComponent() == null) {
                    String[] asked = i.getStringArrayExtra(PERMISSION_NAMES);
                    System.out.println("  started " + i.getAction() + " " + (asked == null ? i.getData() : Arrays.toString(asked)));
                    continue;
                }
                System.out.println("  opened " + i.getComponent().getClassName());
                try {
                    screen = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (screen != null && screen.get().isFinishing()) {
            screen.pause().stop().destroy();
            screen = null;
            settle();
        }
    }

    private void act(String action) {
        String arg = action.substring(action.indexOf(' ') + 1);
        if (action.equals("resume")) {
            game.pause().resume();
        } else if (action.equals("back") && screen != null) {
            screen.get().onBackPressed();
        } else if (action.equals("back")) {
            game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (action.startsWith("tap ")) {
            tap(arg);
        } else if (action.equals("grant") || action.equals("deny")) {
            answerPermissions(action.equals("grant"));
        } else if (action.startsWith("pick ")) {
            pick(new File(arg));
        } else if (action.equals("cancel")) {
            answer(Activity.RESULT_CANCELED, null);
        } else if (action.startsWith("battery ")) {
            PrintStream err = System.err;
            System.setErr(new PrintStream(new ByteArrayOutputStream())); // Robolectric lists every broadcast's receivers there
            try {
                RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                        .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.parseInt(arg)));
            } finally {
                System.setErr(err);
            }
        } else {
            throw new IllegalArgumentException(action);
        }
    }

    /** Taps the view with that text: on the newest showing dialog that has one, else on the open screen. */
    private void tap(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (found != null) {
                found.performClick();
                return;
            }
        }
        View found = screen == null ? null : find(screen.get().getWindow().getDecorView(), text);
        if (found == null) {
            throw new IllegalStateException("nothing to tap shows " + text);
        }
        found.performClick();
    }

    /** As the system's permission dialog: grants or denies what was asked and hands the answer back. */
    private void answerPermissions(boolean grant) {
        String[] asked = waiting == null ? null : waiting.getStringArrayExtra(PERMISSION_NAMES);
        if (asked == null) {
            throw new IllegalStateException("no permission request waits");
        }
        int[] results = new int[asked.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        }
        answer(Activity.RESULT_OK, new Intent().putExtra(PERMISSION_NAMES, asked).putExtra(PERMISSION_RESULTS, results));
    }

    /** A gallery answers with the file's uri; a camera or crop writes the image where the intent says. */
    private void pick(File image) {
        if (waiting != null && Intent.ACTION_PICK.equals(waiting.getAction())) {
            answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
            return;
        }
        Uri output = waiting == null ? null : (Uri) waiting.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null) {
            throw new IllegalStateException("no gallery, camera or crop waits");
        }
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(image.toPath()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        answer(Activity.RESULT_OK, new Intent());
    }

    private void answer(int resultCode, Intent data) {
        if (waiting == null) {
            throw new IllegalStateException("no activity waits for a result");
        }
        Intent request = waiting;
        waiting = null;
        shadowOf(waitingFrom).receiveResult(request, resultCode, data);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
