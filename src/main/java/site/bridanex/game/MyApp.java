package site.bridanex.game;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public final class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The facebook_app_id value is stored before sdkInitialize and activateApp run.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }
}
