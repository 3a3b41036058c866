/*
 * Permission helpers for PhotoManager and VoiceManager: check a set of permissions and read a
 * request's results.
 */
package com.norronia.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    // True when every permission is already granted.
    public static boolean CheckPermisson(String[] permissions, Activity activity) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // True when any result is not granted.
    public static boolean RequestFaild(int[] grantResults) {
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
