/*
 * React Native module, exposed to JavaScript as AlarmModule, that hands each scheduling call to
 * one RNAlarmHelper built on the application context, so scheduling does not depend on any single
 * activity. Only setTheme acts on the current activity.
 */
package com.alsalia.modules.alarm;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.Objects;

public class AlarmModule extends ReactContextBaseJavaModule {

    private final RNAlarmHelper alarmHelper;

    public AlarmModule(@NonNull ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        Application app = (Application) reactApplicationContext.getApplicationContext();
        alarmHelper = new RNAlarmHelper(app);
    }

    @NonNull
    @Override
    public String getName() {
        return "AlarmModule";
    }

    @ReactMethod
    public void setTheme(Boolean isDarkTheme) {
        try {
            // With no current activity, requireNonNull throws, the catch logs it and the theme
            // stays as it was. The change runs on the UI thread because setting the default night
            // mode can recreate running AppCompat activities.
            Objects.requireNonNull(this.getCurrentActivity()).runOnUiThread(() -> {
                if (isDarkTheme) {
                    Log.d(AlarmModule.class.getSimpleName(), "Setting dark mode theme");
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    Log.d(AlarmModule.class.getSimpleName(), "Setting light mode theme");
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            });
        } catch (Exception exception) {
            Log.d(AlarmModule.class.getSimpleName(), "Error on setting Android Theme");
        }
    }

    @ReactMethod
    public void cancelAlarm(int alarmId) {
        alarmHelper.cancelAlarm(alarmId);
    }

    @ReactMethod
    public void cancelAllAlarms() {
        alarmHelper.cancelAllAlarms();
    }

    @ReactMethod
    public void createAlarm(ReadableMap alarmReadableMap) {
        // The JavaScript map becomes a Bundle whose keys must match the names RNAlarm reads, such
        // as id, datetime and repeatType.
        Bundle bundle = Arguments.toBundle(alarmReadableMap);
        alarmHelper.createAlarm(bundle);
    }
}
