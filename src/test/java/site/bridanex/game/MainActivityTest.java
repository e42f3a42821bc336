package site.bridanex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.internal.ActivityLifecycleTracker;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String OFFER = "https://offer.example/link";
    private static final String GAME = "https://game.example";
    private static final Pattern EVENT_NAME = Pattern.compile("\"_eventName\":\"(\\w+)\"");

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    private WebView web() {
        return controller.get().findViewById(R.id.web);
    }

    private WebViewClient client() {
        return shadowOf(web()).getWebViewClient();
    }

    private String lastLoaded() {
        return shadowOf(web()).getLastLoadedUrl();
    }

    private static WebResourceRequest request(boolean forMainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> forMainFrame);
    }

    @Before
    public void logAppEvents() {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            Matcher event = EVENT_NAME.matcher(item.msg);
            if (event.find()) {
                events.add(event.group(1));
            }
        }
        return events;
    }

    @Test
    public void appStartStoresTheAppIdInitializesTheSdkAndActivatesAppEvents() {
        controller.setup();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.facebook_app_id), FacebookSdk.getApplicationId());
        assertTrue(FacebookSdk.isInitialized());
        assertTrue(ActivityLifecycleTracker.isTracking());
    }

    @Test
    public void onlineTheMainScreenSetsUpTheWebViewAndLoadsTheOffer() {
        controller.setup();
        WebSettings settings = web().getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getJavaScriptCanOpenWindowsAutomatically());
        assertFalse(settings.getBlockNetworkLoads());
        assertTrue(settings.getDatabaseEnabled());
        assertTrue(settings.getSaveFormData());
        assertTrue(settings.getAllowUniversalAccessFromFileURLs());
        assertTrue(settings.getAllowContentAccess());
        assertTrue(settings.getAllowFileAccess());
        assertFalse(settings.getSafeBrowsingEnabled());
        assertTrue(CookieManager.getInstance().acceptCookie());
        assertEquals(OFFER, lastLoaded());
    }

    @Test
    public void offlineNothingIsLoaded() {
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.setup();
        assertNull(lastLoaded());
    }

    @Test
    public void anHttpErrorBeforeTheOfferIsShownLoadsTheGame() {
        controller.setup();
        client().onReceivedHttpError(web(), request(false), null);
        assertEquals(OFFER, lastLoaded());
        client().onReceivedHttpError(web(), request(true), null);
        assertEquals(GAME, lastLoaded());
        client().onReceivedHttpError(web(), request(true), null);
        assertEquals(List.of("LOAD_GAME"), events());
    }

    @Test
    public void onceTheOfferIsShownHttpErrorsNoLongerStartTheGame() {
        controller.setup();
        client().onPageCommitVisible(web(), OFFER);
        client().onReceivedHttpError(web(), request(true), null);
        assertEquals(OFFER, lastLoaded());
        assertEquals(List.of("LOAD_LINK"), events());
    }

    @Test
    public void anSslErrorCancelsTheLoad() {
        controller.setup();
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        client().onReceivedSslError(web(), handler, null);
        assertTrue(shadowOf(handler).wasCancelCalled());
    }

    @Test
    public void recreationKeepsIgnoringHttpErrorsOnceTheOfferWasShown() {
        controller.setup();
        client().onPageCommitVisible(web(), OFFER);
        controller.recreate();
        client().onReceivedHttpError(web(), request(true), null);
        assertEquals(OFFER, lastLoaded());
    }

    @Test
    public void recreationKeepsTheGameShown() {
        controller.setup();
        client().onReceivedHttpError(web(), request(true), null);
        controller.recreate();
        assertEquals(GAME, lastLoaded());
        client().onPageCommitVisible(web(), OFFER);
        assertEquals(List.of("LOAD_GAME"), events());
    }

    @Test
    public void backGoesBackInTheWebViewElseMovesTheTaskToTheBack() {
        controller.setup();
        shadowOf(web()).pushEntryToHistory(OFFER);
        shadowOf(web()).pushEntryToHistory(GAME);
        controller.get().onBackPressed();
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        assertFalse(shadowOf(controller.get()).isTaskMovedToBack());
        controller.get().onBackPressed();
        assertTrue(shadowOf(controller.get()).isTaskMovedToBack());
        assertFalse(controller.get().isFinishing());
    }
}
