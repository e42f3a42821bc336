// Stand-in for the Facebook SDK's app events activation, under the name the app calls.
package c.b.f0;

import android.app.Application;

import c.b.k;

public final class l {
    /** The application whose app events are active. */
    public static Application application;

    public static void a(Application app) {
        if (k.context == null) {
            throw new IllegalStateException("The SDK must be initialized before app events are activated");
        }
        application = app;
    }
}
