/*
 * Starts MainActivity under Robolectric and checks two things: that it mounts a ReactRootView for
 * the JavaScript component "alsalia", and that the app's package exposes both native modules under
 * the names JavaScript looks them up by.
 */
package com.alsalia;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.alsalia.modules.alarm.AlarmModule;
import com.alsalia.modules.permission.PermissionModule;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void startsReactRootViewAndRegistersAppModules() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewGroup content = activity.findViewById(android.R.id.content);
    // Assumes the root view is the first child of the content frame.
    ReactRootView root = (ReactRootView) content.getChildAt(0);
    assertEquals("alsalia", root.getJSModuleName());

    ReactApplicationContext context = AppModules.context();
    // getName is the key that NativeModules uses on the JavaScript side, so renaming a module
    // breaks the lookup there.
    assertEquals("AlarmModule", AppModules.create(context, AlarmModule.class).getName());
    assertEquals("PermissionModule", AppModules.create(context, PermissionModule.class).getName());
  }
}
