/*
 * Checks that ThisUniWebViewInterface.thisInit stretches a requested frame to the window's visible
 * height, and that thisSetFrame places the frame exactly as given. Both are read back from the
 * WebView that the UniWebViewInterface stub tags with its name.
 */
package com.norronia.sdk;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThisUniWebViewInterfaceTest {
    @Test
    public void initScalesAndSetFrameMoves() {
        HmlDkmMainActivity a = Game.launch().get();
        Rect r = new Rect();
        a.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        assertTrue(r.bottom > 0);
        ThisUniWebViewInterface.thisInit("web", 50, 30, 800, 600);
        FrameLayout.LayoutParams p = params(a);
        // For example, with a visible bottom of 1200, the width becomes 800*(1200/600)=1600 and
        // the height 1200. The x of 50 is dropped to 0, while the y of 30 is kept.
        assertEquals((int) (800 * ((float) r.bottom / 600)), p.width);
        assertEquals(r.bottom, p.height);
        assertEquals(0, p.leftMargin);
        assertEquals(30, p.topMargin);
        ThisUniWebViewInterface.thisSetFrame("web", 5, 6, 70, 80);
        p = params(a);
        // Unlike thisInit, thisSetFrame applies all four values unscaled.
        assertArrayEquals(new int[] {5, 6, 70, 80}, new int[] {p.leftMargin, p.topMargin, p.width, p.height});
    }

    private static FrameLayout.LayoutParams params(HmlDkmMainActivity a) {
        return (FrameLayout.LayoutParams) a.findViewById(android.R.id.content).findViewWithTag("web").getLayoutParams();
    }
}
