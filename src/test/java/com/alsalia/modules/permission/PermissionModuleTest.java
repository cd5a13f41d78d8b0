/*
 * Checks PermissionModule against the draw-over-other-apps permission, with ShadowSettings
 * controlling what Settings.canDrawOverlays reports. checkAlarmPermission answers through a
 * callback whose first argument is the boolean. requestAlarmPermission opens the system overlay
 * settings screen for the app's own package from the current activity, and only while the
 * permission is missing.
 */
package com.alsalia.modules.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.alsalia.AppModules;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionModuleTest {

    private final ReactApplicationContext context = AppModules.context();
    private final PermissionModule module = AppModules.create(context, PermissionModule.class);

    @Test
    public void checkAlarmPermissionReportsOverlayPermission() {
        List<Object> answers = new ArrayList<>();
        // The first answer is false because Robolectric starts with the overlay permission not
        // granted. The second call comes after it is granted, so the list must read false, then
        // true.
        module.checkAlarmPermission(args -> answers.add(args[0]));
        ShadowSettings.setCanDrawOverlays(true);
        module.checkAlarmPermission(args -> answers.add(args[0]));

        assertEquals(List.of(false, true), answers);
    }

    @Test
    public void requestAlarmPermissionOpensSettingsOnlyWhileMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // makes the activity current so that the module can start the settings screen from it.
        context.onHostResume(activity);

        module.requestAlarmPermission();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        // The "package:" data URI opens the settings entry for this app rather than the full list.
        assertEquals("package:com.alsalia", started.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        module.requestAlarmPermission();
        // getNextStartedActivity consumes the intent it returns, so null here means no second
        // settings screen was opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
