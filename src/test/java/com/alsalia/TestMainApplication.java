package com.alsalia;

import com.facebook.soloader.SoLoader;

/**
 * Stand-in for the device's native library loader: under Robolectric there is no native library
 * folder, so SoLoader is put in test mode before MainApplication starts React Native.
 */
public class TestMainApplication extends MainApplication {
  @Override
  public void onCreate() {
    SoLoader.setInTestMode();
    super.onCreate();
  }
}
