/*
 * Full-screen alarm screen. onCreate inflates the layout, wakes and unlocks the display, and fills
 * the logo, title and description from the launching intent. It then loops a ringtone on the alarm
 * stream until the close button finishes the activity, and onDestroy stops and releases the
 * player. The ringtone, title and description extras use the same keys that
 * RNAlarmHelper.createAlarm puts on its broadcast intent.
 */
package com.alsalia.modules.alarm;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alsalia.BuildConfig;
import com.alsalia.R;

public class AlarmActivity extends AppCompatActivity {
    Vibrator vibrator;
    AudioManager audioManager;
    MediaPlayer mediaPlayer;
    Button closeButton;
    TextView titleTextView;
    TextView descriptionTextView;
    ImageView icLogoImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // These window flags switch the screen on, keep it on and show the activity above the
        // keyguard while the alarm rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        closeButton = findViewById(R.id.closeButton);
        titleTextView = findViewById(R.id.titleTextView);
        descriptionTextView = findViewById(R.id.descriptionTextView);
        icLogoImageView = findViewById(R.id.icLogoImageView);

        closeButton.setOnClickListener(v -> finish());

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setupView();
        setupMediaPlay();
    }

    private void setupMediaPlay() {
        try {
            // The extra names a raw resource, and the URI is built from the resource scheme, the
            // application id, the raw folder and that name. Without the extra, the device's
            // default ringtone is used.
            String rawRingtone = getIntent().getStringExtra("ringtone");
            Uri ringtone;
            if (rawRingtone != null) {
                ringtone = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + BuildConfig.APPLICATION_ID + "/raw/" + rawRingtone);
            } else {
                ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, ringtone);
            // When the alarm stream is muted, playback is skipped, so the player is created but
            // never prepared. The stream type is set before prepare, as MediaPlayer requires.
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            // Any failure, such as an unknown resource name, is only logged, so the screen still
            // shows, silently.
            Log.d(AlarmActivity.class.getSimpleName(), "Error while setting media player");
        }
    }

    public void setupView() {
        // Masking uiMode leaves just the night bits. An undefined night mode matches neither case
        // and keeps the layout's own image.
        int nightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                icLogoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.alarmlight));
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                icLogoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.alarmdark));
                break;
        }

        String title = getIntent().getStringExtra("title");
        String description = getIntent().getStringExtra("description");

        titleTextView.setText(title);
        descriptionTextView.setText(description);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the looping sound and frees the player once the screen is closed.
        mediaPlayer.stop();
        mediaPlayer.release();
        vibrator.cancel();
    }
}
