/*
 * Sends battery temperature readings to the Unity object "Temperature" through its
 * TemperatureBroadcast method. StartGetTemperature registers one shared receiver for
 * ACTION_BATTERY_CHANGED on the given activity, and StopGetTemperature unregisters it from the
 * activity stored at start. Because this broadcast is sticky, a reading usually arrives right
 * after registration, and more follow as the battery state changes.
 */
package com.norronia.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * @Description 电池温度监听
 */

public class SensorTemperatureManager {
    public static String GAME_OBJECT_NAME = "Temperature";
    /**
     * @desc 实例
     */
    private static SensorTemperatureManager _instance;

    public static SensorTemperatureManager GetInstance() {
        if (_instance == null) {
            _instance = new SensorTemperatureManager();
        }
        return _instance;
    }

    public SensorTemperatureManager(){
        _instance = this;
    }
    public void StartGetTemperature(Activity activity){
        // A null activity registers nothing and keeps any activity stored earlier.
        if(activity==null) {
            return;
        }else{
            mactivity = activity;
        }
        IntentFilter batteryfilter = new IntentFilter();
        batteryfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        activity.registerReceiver(mBroadcastReceiver, batteryfilter);
    }
    public void StopGetTemperature(){
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so each stop must follow a start.
        if (mactivity!= null)
            mactivity.unregisterReceiver(mBroadcastReceiver);
    }


    private static Activity mactivity;
    private  BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // The value is in tenths of a degree Celsius, so 315 means 31.5; -1 is used when
                // the extra is missing.
                int current = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1); // 电池的当前温度，可用于判断电池是否在升温

                // Sent as a decimal string, for example "315" or "-1".
                UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, "TemperatureBroadcast", current + "");
                Log.i("unity", "电池温度--------------" + current);

            }


        }
    };
}
