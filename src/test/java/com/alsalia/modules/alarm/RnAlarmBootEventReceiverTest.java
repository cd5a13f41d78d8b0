/*
 * Sends ACTION_BOOT_COMPLETED to the app and checks that the boot receiver rebuilds AlarmManager
 * alarms from the "rn_alarm" entries that AlarmModule writes. One test places an unparsable entry
 * next to a valid weekly one and expects only the weekly alarm, with a one-week interval. The
 * other stores an hourly alarm whose start is in the past and expects it to move forward to its
 * next occurrence. Idling the main looper runs the receiver before the assertions.
 */
package com.alsalia.modules.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RnAlarmBootEventReceiverTest {

    @Test
    public void bootReschedulesStoredAlarmsSkippingCorruptOnes() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the entries exist before the broadcast is sent.
        app.getSharedPreferences("rn_alarm", Context.MODE_PRIVATE).edit()
                .putString("1", "not json")
                .putString("7", "{\"id\":7,\"title\":\"Wake up\",\"datetime\":\"2030-01-01T10:00:00\",\"repeatType\":\"week\"}")
                .commit();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        // INTERVAL_DAY × 7 = 604800000 ms; the "not json" entry must not produce a second alarm.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, shadowOf(alarmManager).getScheduledAlarms().get(0).getIntervalMs());
    }

    @Test
    public void bootMovesPastStartToItsNextOccurrence() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("rn_alarm", Context.MODE_PRIVATE).edit()
                .putString("7", "{\"id\":7,\"datetime\":\"2020-01-01T10:00:00Z\",\"repeatType\":\"time\",\"repeatTime\":\"3600000\"}")
                .commit();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long trigger = shadowOf(alarmManager).getScheduledAlarms().get(0).getTriggerAtMs();
        assertTrue(trigger > System.currentTimeMillis() && trigger <= System.currentTimeMillis() + 3600000);
        // 1577872800000 is 2020-01-01T10:00:00Z, the stored start. The trigger must fall within
        // the next hour and a whole number of hours after that start. For example, if the start
        // plus 50000 hours is past, the alarm lands on start plus 50001 hours.
        assertEquals(0, (trigger - 1577872800000L) % 3600000);
    }
}
