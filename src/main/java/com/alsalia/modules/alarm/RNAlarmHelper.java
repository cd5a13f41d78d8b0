/*
 * Schedules, stores and cancels repeating alarms. createAlarm turns an alarm Bundle into a
 * broadcast PendingIntent for AlarmReceiver whose request code is the alarm id. When a repeat
 * interval applies, it saves the alarm as JSON under its id in the rn_alarm preferences and
 * registers it with AlarmManager. cancelAlarm removes both the scheduled broadcast and the stored
 * entry, and cancelAllAlarms walks the stored entries and cancels each. The boot receiver reads
 * the same preferences to schedule the entries again.
 */
package com.alsalia.modules.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;
import java.util.Set;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

public class RNAlarmHelper {

    public static final String PREFERENCES_KEY = "rn_alarm";

    private final Context context;
    private final SharedPreferences rnAlarmPersistence;


    public RNAlarmHelper(Application application) {
        this.context = application;
        this.rnAlarmPersistence = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Accepts a local date-time without an offset, taken as device time, or failing that an
     * instant with a zone suffix such as a trailing Z, shifted into the device zone. If both
     * parses fail, the Instant exception reaches the caller.
     */
    public LocalDateTime parseToLocalDateTime(String datetime) {
        LocalDateTime localDateTime;
        try {
            localDateTime = LocalDateTime.parse(datetime, DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        } catch (Exception e) {
            Instant instant = Instant.parse(datetime);
            localDateTime = instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
        }
        return localDateTime;
    }

    public void cancelAlarm(final int id) {
        final String storageKey = String.valueOf(id);
        Log.d(RNAlarmHelper.class.getSimpleName(), "Cancelling alarm: " + storageKey);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Matching the scheduled alarm needs the same target class and request code. Extras take
        // no part in PendingIntent matching, so this bare intent finds the one createAlarm built
        // with a title and description.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, flags);
        alarmManager.cancel(pi);

        SharedPreferences.Editor sharedPreferencesEditor = rnAlarmPersistence.edit();
        sharedPreferencesEditor.remove(storageKey);
        sharedPreferencesEditor.apply();

        Log.d(RNAlarmHelper.class.getSimpleName(), "Alarm canceled: " + storageKey);
    }

    public void cancelAllAlarms() {
        Log.d(RNAlarmHelper.class.getSimpleName(), "Cancelling all alarms");
        SharedPreferences alarmsMap = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
        Set<String> keys = alarmsMap.getAll().keySet();
        for (String id : keys) {
            try {
                String rawAlarm = alarmsMap.getString(id, null);
                if (rawAlarm == null) continue;
                RNAlarm alarm = RNAlarm.fromJson(rawAlarm);
                // An entry that fails to parse is logged and left in storage. Only stored alarms,
                // which are the repeating ones, are cancelled here.
                cancelAlarm(alarm.getId().intValue());
            } catch (Exception e) {
                Log.e("RnAlarmBootEventReceiver", "Problem with boot receiver loading alarm " + id, e);
            }
        }
        Log.d(RNAlarmHelper.class.getSimpleName(), "All alarms cancelled");
    }

    public void createAlarm(Bundle bundle) {
        RNAlarm alarm = new RNAlarm(bundle);
        LocalDateTime localDateTime = parseToLocalDateTime(alarm.getDatetime());
        Calendar alarmTime = Calendar.getInstance();
        // The device zone's offset at the alarm's own date is applied to the local time.
        alarmTime.setTimeInMillis(localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);

        intent.putExtra("title", alarm.getTitle());
        intent.putExtra("description", alarm.getDescription());
        intent.putExtra("ringtone", alarm.getRingtone());

        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same id, so
        // creating an alarm again with that id updates it.
        int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                alarm.getId().intValue(),
                intent,
                pendingIntentFlags);

        // The interval is in milliseconds: "week" gives 86,400,000 × 7 = 604,800,000, and "time"
        // parses repeatTime, so "60000" repeats each minute. Any other repeat type leaves it null,
        // and then nothing is stored or scheduled.
        Long interval = null;
        if (alarm.getRepeatType().equals("week")) {
            interval = AlarmManager.INTERVAL_DAY * 7;
        } else if (alarm.getRepeatType().equals("time") && alarm.getRepeatTime() != null) {
            interval = Long.valueOf(alarm.getRepeatTime());
        }

        if (interval != null) {
            // The key is the id as a whole number, so 12.0 gives "12", the same text cancelAlarm
            // builds from its int.
            String storageKey = String.valueOf(alarm.getId().longValue());
            Log.d(RNAlarmHelper.class.getSimpleName(), "Storing alarm: " + storageKey);

            SharedPreferences.Editor sharedPreferencesEditor = rnAlarmPersistence.edit();

            sharedPreferencesEditor.putString(storageKey, alarm.toJson().toString());

            sharedPreferencesEditor.apply();

            // Sanity check
            boolean exists = rnAlarmPersistence.contains(storageKey);
            if (!exists) {
                Log.d("RNAlarmHelp", "error on storing alarm: " + storageKey);
            }

            Log.d("RNAlarmHelp", "Creating alarm: " + storageKey);
            Log.d("RNAlarmHelp", "Creating alarm " + storageKey + " at time: " + alarmTime.getTimeInMillis());
            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. A start time already
            // in the past fires soon after registration.
            alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    alarmTime.getTimeInMillis(),
                    interval,
                    pendingIntent);
        }
    }
}
