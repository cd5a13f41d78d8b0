package com.alsalia.modules.alarm;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;

/**
 * Alarms set through AlarmManager are lost on reboot, so stored entries are rescheduled once boot
 * completes.
 */
public class RnAlarmBootEventReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            SharedPreferences alarmsMap = context.getSharedPreferences(RNAlarmHelper.PREFERENCES_KEY, Context.MODE_PRIVATE);
            Set<String> keys = alarmsMap.getAll().keySet();
            Application app = (Application) context.getApplicationContext();
            RNAlarmHelper alarmHelper = new RNAlarmHelper(app);
            for (String id : keys) {
                try {
                    String rawAlarm = alarmsMap.getString(id, null);
                    if (rawAlarm == null) continue;
                    RNAlarm apiKashAlarm = RNAlarm.fromJson(rawAlarm);
                    // Reuses the stored datetime, and createAlarm rewrites the same entry. An
                    // entry that fails to parse or schedule is logged and skipped.
                    alarmHelper.createAlarm(apiKashAlarm.toBundle());
                } catch (Exception e) {
                    Log.e(RnAlarmBootEventReceiver.class.getSimpleName(), "Problem with boot receiver loading alarm " + id, e);
                }
            }
        }
    }
}
