/*
 * Helper for tests that gets a native module the way the running app does. It walks the packages
 * of the application's ReactInstanceManager, picks AppPackage, and returns the first module of the
 * requested class. Pass the context from context() to create so that the module and the test share
 * one context.
 */
package com.alsalia;

import com.alsalia.modules.AppPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.RuntimeEnvironment;

/** Takes the app's modules as the bridge does: the app's package from the host's ReactInstanceManager. */
public final class AppModules {
  private AppModules() {}

  public static <T extends NativeModule> T create(ReactApplicationContext context, Class<T> type) {
    // The cast only works when the Robolectric application implements ReactApplication, as
    // MainApplication does.
    ReactApplication app = (ReactApplication) RuntimeEnvironment.getApplication();
    for (ReactPackage reactPackage : app.getReactNativeHost().getReactInstanceManager().getPackages()) {
      if (reactPackage instanceof AppPackage) {
        for (NativeModule module : reactPackage.createNativeModules(context)) {
          if (type.isInstance(module)) {
            return type.cast(module);
          }
        }
      }
    }
    // Thrown when AppPackage is not registered or no longer creates a module of this class, so a
    // dropped registration fails the test rather than returning null.
    throw new AssertionError("no " + type.getSimpleName() + " in the app's package");
  }

  public static ReactApplicationContext context() {
    return new ReactApplicationContext(RuntimeEnvironment.getApplication());
  }
}
