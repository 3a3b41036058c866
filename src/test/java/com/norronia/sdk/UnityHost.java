package com.norronia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityCallPlayer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start: HmlDkmMainActivity under Robolectric, its host here, with the platform
 * server stand-in, while the Unity stand-in plays the calls file named by -Dcalls. The host does
 * the system's part (it opens the app's own screens that the game starts, and prints the other
 * activities started) and the player's: "!tap text" taps a view on the open screen, "!back"
 * leaves it, "!resume" brings the game back to the front. Run it with the README's start
 * command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private ActivityController<HmlDkmMainActivity> game;
    private ActivityController<? extends Activity> screen;

    @Test
    public void play() throws Exception {
        File calls = new File(System.getProperty("calls", "examples/unity-calls.txt"));
        game = Game.launch();
        UnityCallPlayer.play(game.get(), calls, this::settle, this::act);
        System.out.println("played " + calls + " to its end");
    }

    private void settle() {
        Game.settle();
        for (Activity from : new Activity[] {game.get(), screen == null ? null : screen.get()}) {
            for (Intent i; from != null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() == null) {
                    System.out.println("  started " + i.getAction() + " " + i.getData());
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
            Game.settle();
        }
    }

    private void act(String action) {
        if (action.equals("resume")) {
            game.pause().resume();
        } else if (action.equals("back")) {
            screen.get().onBackPressed();
        } else if (action.startsWith("tap ")) {
            find(screen.get().getWindow().getDecorView(), action.substring(4)).performClick();
        } else {
            throw new IllegalArgumentException(action);
        }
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
