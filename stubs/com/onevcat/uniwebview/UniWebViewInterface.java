/*
 * Small working replacement for UniWebView: places a WebView, tagged with its name, on Unity's
 * current activity and moves it.
 */
package com.onevcat.uniwebview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

public class UniWebViewInterface {

    public static void init(String name, int x, int y, int width, int height) {
        ViewGroup content = (ViewGroup) UnityPlayer.currentActivity.findViewById(android.R.id.content);
        if (content.findViewWithTag(name) == null) {
            WebView view = new WebView(UnityPlayer.currentActivity);
            view.setTag(name);
            content.addView(view, new FrameLayout.LayoutParams(width, height));
        }
        setFrame(name, x, y, width, height);
    }

    public static void setFrame(String name, int x, int y, int width, int height) {
        View view = UnityPlayer.currentActivity.findViewById(android.R.id.content).findViewWithTag(name);
        if (view == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
    }
}
