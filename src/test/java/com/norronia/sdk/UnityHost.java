package com.norronia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.unity3d.player.UnityCallPlayer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: HmlDkmMainActivity under Robolectric, its host here, with the platform
 * server stand-in, while the Unity stand-in plays the calls file named by -Dcalls. Run it with
 * the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void play() throws Exception {
        File calls = new File(System.getProperty("calls", "examples/unity-calls.txt"));
        HmlDkmMainActivity activity = Game.launch().get();
        UnityCallPlayer.play(activity, calls, () -> {
            Game.settle();
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("  started " + (i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData()));
            }
        });
        System.out.println("played " + calls + " to its end");
    }
}
