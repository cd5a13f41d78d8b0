package com.alsalia;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

/**
 * Release variant of the Flipper setup; Flipper is not loaded here.
 */
public class ReactNativeFlipper {
  /**
   * Kept as a no-op so callers compile unchanged in release builds.
   */
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    // We do nothing.
  }
}
