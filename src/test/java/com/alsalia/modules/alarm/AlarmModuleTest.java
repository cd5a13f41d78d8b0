/*
 * Exercises the AlarmModule instance that AppPackage creates and checks its effect on the
 * Robolectric AlarmManager and on the "rn_alarm" SharedPreferences file, where each alarm is
 * stored as JSON under its id. The alarm() helper builds the map that JavaScript would pass, so
 * tests vary only the id, datetime and repeat settings. "week" and "time" alarms become repeating
 * RTC_WAKEUP broadcasts to AlarmReceiver, while "once" is neither scheduled nor stored. Datetimes
 * are accepted with or without a zone. Cancelling removes both the alarm and its entry. reset()
 * restores the global night mode and default time zone that some tests change.
 */
package com.alsalia.modules.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.alsalia.AppModules;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Instant;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh context and
     * module.
     */
    private final ReactApplicationContext context = AppModules.context();
    private final AlarmModule module = AppModules.create(context, AlarmModule.class);
    /**
     * Captured before any test changes it, so reset() can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void reset() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        TimeZone.setDefault(zone);
    }

    /**
     * JavaOnlyMap is a ReadableMap that needs no native bridge, so the module reads it as it would
     * a JavaScript object. The keys must match the ones createAlarm reads.
     */
    private static JavaOnlyMap alarm(int id, String datetime, String repeatType, String repeatTime) {
        return JavaOnlyMap.of("id", id, "title", "Wake up", "description", "Drink water",
                "datetime", datetime, "repeatType", repeatType, "repeatTime", repeatTime, "ringtone", "bell");
    }

    private List<ScheduledAlarm> scheduled() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private SharedPreferences stored() {
        // The name and mode must match the file that AlarmModule and the boot receiver use;
        // otherwise these reads see an empty file.
        return app.getSharedPreferences("rn_alarm", Context.MODE_PRIVATE);
    }

    @Test
    public void createAlarmSchedulesWeeklyBroadcastAndStoresIt() throws Exception {
        module.createAlarm(alarm(42, "2030-01-01T10:00:00", "week", null));

        assertEquals(1, scheduled().size());
        ScheduledAlarm scheduled = scheduled().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.getType());
        // 7 × 24 × 60 × 60 × 1000 = 604800000 ms, one week.
        assertEquals(7 * 24 * 60 * 60 * 1000L, scheduled.getIntervalMs());
        // The PendingIntent is a broadcast to AlarmReceiver, so AlarmManager wakes the receiver
        // and not an activity directly.
        assertTrue(shadowOf(scheduled.operation).isBroadcast());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName());

        // The entry's key is the id as a string, "42".
        JSONObject json = new JSONObject(stored().getString("42", null));
        assertEquals(42, json.getInt("id"));
        assertEquals("Wake up", json.getString("title"));
        assertEquals("week", json.getString("repeatType"));
    }

    @Test
    public void repeatTypeDecidesInterval() {
        module.createAlarm(alarm(1, "2030-01-01T10:00:00", "time", "60000"));
        module.createAlarm(alarm(2, "2030-01-01T10:00:00", "once", null));

        // "time" with repeatTime "60000" gives a 60000 ms interval. The "once" alarm adds neither
        // an alarm nor an entry, so both counts stay at 1.
        assertEquals(1, scheduled().size());
        assertEquals(60000L, scheduled().get(0).getIntervalMs());
        assertEquals(1, stored().getAll().size());
        assertTrue(stored().contains("1"));
    }

    @Test
    public void localDatetimeAndInstantBothParse() {
        // Tokyo is UTC+9 with no daylight saving, so local 10:00 becomes 01:00Z. The "Z" datetime
        // is read as UTC. The two are compared as a set because the order of scheduled alarms is
        // not fixed.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        module.createAlarm(alarm(1, "2030-01-01T10:00:00", "week", null));
        module.createAlarm(alarm(2, "2030-01-01T10:00:00Z", "week", null));

        // 2030-01-01T01:00:00Z and 2030-01-01T10:00:00Z
        assertEquals(Set.of(1893459600000L, 1893492000000L),
                Set.of(scheduled().get(0).getTriggerAtMs(), scheduled().get(1).getTriggerAtMs()));
    }

    @Test
    public void localDatetimeTakesTheOffsetOfItsOwnDate() {
        // New York is UTC−5 in January and UTC−4 in July, so 10:00 local must become 15:00Z and
        // 14:00Z. The module has to use each date's own offset, not today's. Using next year keeps
        // both dates in the future.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // One of January and July lies across daylight saving time from today.
        int year = LocalDate.now().getYear() + 1;
        module.createAlarm(alarm(1, year + "-01-15T10:00:00", "week", null));
        module.createAlarm(alarm(2, year + "-07-15T10:00:00", "week", null));

        assertEquals(Set.of(Instant.parse(year + "-01-15T15:00:00Z").toEpochMilli(), Instant.parse(year + "-07-15T14:00:00Z").toEpochMilli()),
                Set.of(scheduled().get(0).getTriggerAtMs(), scheduled().get(1).getTriggerAtMs()));
    }

    @Test
    public void cancelAlarmRemovesAlarmAndEntry() {
        module.createAlarm(alarm(42, "2030-01-01T10:00:00", "week", null));
        module.createAlarm(alarm(43, "2030-01-01T10:00:00", "week", null));

        // Cancelling by the numeric id removes the stored key "42" and leaves "43" in place.
        module.cancelAlarm(42);

        assertEquals(1, scheduled().size());
        assertFalse(stored().contains("42"));
        assertTrue(stored().contains("43"));
    }

    @Test
    public void cancelAllAlarmsRemovesEveryAlarm() {
        module.createAlarm(alarm(1, "2030-01-01T10:00:00", "week", null));
        module.createAlarm(alarm(2, "2030-01-01T10:00:00", "time", "60000"));

        module.cancelAllAlarms();

        assertTrue(scheduled().isEmpty());
        assertTrue(stored().getAll().isEmpty());
    }

    @Test
    public void setThemeSetsNightModeOnCurrentActivity() {
        // With no current activity, setTheme leaves the default night mode at FOLLOW_SYSTEM.
        module.setTheme(true);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

        // onHostResume makes this activity the context's current activity, which setTheme needs.
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        module.setTheme(true);
        // The main looper is drained before checking, because the mode change is applied on the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        module.setTheme(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void firedAlarmOpensAlarmScreenInNewTask() throws Exception {
        module.createAlarm(alarm(42, "2030-01-01T10:00:00", "week", null));

        // send() fires the PendingIntent as AlarmManager would. Idling the looper runs
        // AlarmReceiver.onReceive.
        scheduled().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        // The receiver starts the activity from a non-activity context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("Wake up", started.getStringExtra("title"));
        assertEquals("Drink water", started.getStringExtra("description"));
        assertEquals("bell", started.getStringExtra("ringtone"));
    }
}
