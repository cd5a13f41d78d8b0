/*
 * Drives AlarmActivity through Robolectric with the three extras that AlarmReceiver forwards:
 * title, description and ringtone. The tests check the shown text, the logo chosen by night mode,
 * that the close button finishes the activity, and that the ringtone plays only when the alarm
 * stream has volume. Each call to start() builds a fresh activity and runs it to the resumed
 * state. The tests read icLogoImageView, titleTextView, descriptionTextView, closeButton and
 * mediaPlayer directly, so those fields must stay visible to this package.
 */
package com.alsalia.modules.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import com.alsalia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private ActivityController<AlarmActivity> start() {
        Intent intent = new Intent(app, AlarmActivity.class)
                .putExtra("title", "Wake up")
                .putExtra("description", "Drink water")
                .putExtra("ringtone", "bell");
        return Robolectric.buildActivity(AlarmActivity.class, intent).setup();
    }

    private static int logo(AlarmActivity activity) {
        // getCreatedFromResId returns the drawable resource that the ImageView was loaded from, so
        // it can be compared with R.drawable ids.
        return shadowOf(activity.icLogoImageView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsAlarmAndCloses() {
        ActivityController<AlarmActivity> controller = start();
        AlarmActivity activity = controller.get();

        assertEquals("Wake up", activity.titleTextView.getText().toString());
        assertEquals("Drink water", activity.descriptionTextView.getText().toString());
        assertEquals(R.drawable.alarmlight, logo(activity));

        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
        // Runs the rest of the lifecycle after finish so the activity ends destroyed, as it would
        // on a device.
        controller.pause().stop().destroy();
    }

    /**
     * The night qualifier puts the resources into night mode, so the activity must pick alarmdark
     * instead of alarmlight.
     */
    @Test
    @Config(qualifiers = "night")
    public void nightModeShowsDarkLogo() {
        assertEquals(R.drawable.alarmdark, logo(start().get()));
    }

    @Test
    public void ringtonePlaysOnlyWhenAlarmStreamIsAudible() {
        Uri bell = Uri.parse("android.resource://com.alsalia/raw/bell");
        // ShadowMediaPlayer can only prepare a data source that has registered media info. This
        // registers the raw "bell" resource with a 1000 ms duration and no preparation delay. The
        // URI must match the source that the activity sets for ringtone "bell".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, bell), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // Volume 5 makes the alarm stream audible and 0 mutes it. Each start() builds a new
        // activity that reads the volume at that moment.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        assertTrue(start().get().mediaPlayer.isPlaying());

        audio.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        assertFalse(start().get().mediaPlayer.isPlaying());
    }
}
