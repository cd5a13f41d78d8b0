/*
 * Exposes the app's draw-over-other-apps permission to React Native JavaScript: one method reports
 * it through a callback, and the other opens the system settings screen when it is missing.
 */
package com.alsalia.modules.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class PermissionModule extends ReactContextBaseJavaModule {

    public PermissionModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JavaScript finds the module by this name, so changing it breaks existing references.
        return "PermissionModule";
    }

    @ReactMethod
    public void checkAlarmPermission(Callback success) {
        // Replies once with a single boolean, true when the app may draw over other apps.
        success.invoke(Settings.canDrawOverlays(getReactApplicationContext()));
    }

    @ReactMethod
    public void requestAlarmPermission() {
        // Does nothing when the permission is already granted, and never replies, so JavaScript
        // must call checkAlarmPermission afterwards to learn the outcome.
        if (!Settings.canDrawOverlays(getReactApplicationContext())) {
            // The package URI opens settings directly on this app's own entry.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getReactApplicationContext().getPackageName()));
            getReactApplicationContext().startActivityForResult(intent, 0, null);
        }
    }
}
