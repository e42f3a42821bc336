package site.bridanex.game;

import android.app.Application;

import c.b.f0.l;
import c.b.k;

public final class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The facebook_app_id value is stored before k.b and l.a run.
        k.c_4 = getString(R.string.facebook_app_id);
        k.b(getApplicationContext());
        l.a(this);
    }
}
