/*
 * Checks the microphone and storage permissions for Unity's current activity and requests any that
 * are missing. The answer arrives later in the activity's permission callback with VOICE_GET,
 * which isVoice recognises.
 */
package com.norronia.manager;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.norronia.utils.PermissionUtil;
import com.unity3d.player.UnityPlayer;

public class VoiceManager {
    /**
     * 0x07D is 125, so it differs from PhotoManager's 123 and 124.
     */
    public static final int VOICE_GET = 0x07D;
    /**
     * @desc 实例
     */
    private static VoiceManager _instance;

    public static VoiceManager GetInstance() {
        if (_instance == null) {
            _instance = new VoiceManager();
        }
        return _instance;
    }

    public VoiceManager(){
        _instance = this;
    }

    public boolean GetVoicePermissions(){
        String[] permission = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Returns true only if the permissions are already held; otherwise it starts the request
        // and returns false at once, so callers must wait for the callback.
        if (PermissionUtil.CheckPermisson(permission,UnityPlayer.currentActivity)) {
            return true;
        } else {
            ActivityCompat.requestPermissions(UnityPlayer.currentActivity,permission, VOICE_GET);
        }
        return false;
    }
    public boolean isVoice(int code){
        if(code==VOICE_GET)
            return true;
        else return false;
    }

}
