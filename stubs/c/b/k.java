// Stand-in for the Facebook SDK's set-up, under the name the app calls: it keeps the app id and the context.
package c.b;

import android.content.Context;

public final class k {
    /** The app id; it must be stored before b(Context) runs. */
    public static String c_4;
    /** The application context, once the SDK is initialized. */
    public static Context context;

    public static void b(Context applicationContext) {
        if (c_4 == null) {
            throw new IllegalStateException("The app id must be set before the SDK is initialized");
        }
        context = applicationContext;
    }
}
