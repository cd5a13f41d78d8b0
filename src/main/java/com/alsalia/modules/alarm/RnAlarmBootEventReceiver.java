package com.alsalia.modules.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

/**
 * Alarms set through AlarmManager are lost on reboot, so stored entries are rescheduled once boot
 * completes.
 */
public class RnAlarmBootEventReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            SharedPreferences alarmsMap = context.getSharedPreferences(RNAlarmHelper.PREFERENCES_KEY, Context.MODE_PRIVATE);
            Set<String> keys = alarmsMap.getAll().keySet();
            Application app = (Application) context.getApplicationContext();
            RNAlarmHelper alarmHelper = new RNAlarmHelper(app);
            for (String id : keys) {
                try {
                    String rawAlarm = alarmsMap.getString(id, null);
                    if (rawAlarm == null) continue;
                    RNAlarm alarm = RNAlarm.fromJson(rawAlarm);
                    Bundle bundle = alarm.toBundle();
                    // A stored start already past moves on by whole intervals to its next
                    // occurrence, so the alarm keeps its schedule instead of firing at boot. An
                    // interval of zero or less keeps the stored start, as createAlarm takes it.
                    long start = alarmHelper.parseToLocalDateTime(alarm.getDatetime()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                    long interval = alarm.getRepeatType().equals("week") ? AlarmManager.INTERVAL_DAY * 7 : Long.parseLong(alarm.getRepeatTime());
                    long now = System.currentTimeMillis();
                    if (start < now && interval > 0) {
                        bundle.putString(RNAlarm.DATETIME, Instant.ofEpochMilli(start + ((now - start) / interval + 1) * interval).toString());
                    }
                    // createAlarm rewrites the same entry. An entry that fails to parse or
                    // schedule is logged and skipped.
                    alarmHelper.createAlarm(bundle);
                } catch (Exception e) {
                    Log.e(RnAlarmBootEventReceiver.class.getSimpleName(), "Problem with boot receiver loading alarm " + id, e);
                }
            }
        }
    }
}
