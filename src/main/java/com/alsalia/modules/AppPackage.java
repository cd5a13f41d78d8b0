/*
 * Lists the app's native modules for React Native. MainApplication registers this package with its
 * host.
 */
package com.alsalia.modules;

import androidx.annotation.NonNull;

import com.alsalia.modules.alarm.AlarmModule;
import com.alsalia.modules.permission.PermissionModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules, as JavaScript reaches them by name.
 */
public class AppPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // Each call builds new module instances bound to the given context, so two contexts never
        // share a module object.
        return Arrays.asList(new AlarmModule(reactContext), new PermissionModule(reactContext));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
