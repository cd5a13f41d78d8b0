package com.alsalia.modules.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcast that RNAlarmHelper schedules and opens the alarm screen in a new task.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent alarmIntent = new Intent(context, AlarmActivity.class);
        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarmIntent.putExtra("title", intent.getStringExtra("title"));
        alarmIntent.putExtra("description", intent.getStringExtra("description"));
        alarmIntent.putExtra("ringtone", intent.getStringExtra("ringtone"));
        context.startActivity(alarmIntent);
    }
}
