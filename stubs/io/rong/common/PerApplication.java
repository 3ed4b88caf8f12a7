// Part of the RongCloud stand-in (not SDK API): holds one instance of a kit singleton for the running Application.
// The SDK's singletons live as long as the app's process; a new Application (as Robolectric makes for each test)
// gets new ones, so no connection, message, listener or setting of the last one stays.
package io.rong.common;

import android.app.ActivityThread;
import android.app.Application;

import java.util.function.Supplier;

public final class PerApplication<T> {
    private final Supplier<T> make;
    private Application owner;
    private T value;

    public PerApplication(Supplier<T> make) {
        this.make = make;
    }

    public synchronized T get() {
        Application app = ActivityThread.currentApplication();
        if (value == null || app != owner) {
            owner = app;
            value = make.get();
        }
        return value;
    }
}
