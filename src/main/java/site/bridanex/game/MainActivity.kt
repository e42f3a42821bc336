/*
 * Hosts a WebView that first opens a link page and switches to the game page when that link's
 * main-frame request gets an HTTP error before any page has become visible. Two flags, shared by
 * the activity and its WebViewClient, control that switch. Once a page commits while no game is
 * shown, or once loadGame() runs, ignoreErrors blocks any later switch. Both flags are saved with
 * the instance state, and onCreate reads the saved IS_GAME to pick the first URL.
 */
package site.bridanex.game

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import android.support.v7.app.AppCompatActivity
import com.facebook.appevents.AppEventsLogger
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {

    /**
     *  Флаг, установив который в TRUE, мы попадаем на игру.
     */
    private var isGame = false

    /**
     *  Flag to not call loadGame() inside of onReceivedHttpError() every time.
     */
    private var ignoreErrors = false

    // These Bundle keys are shared by onSaveInstanceState, onRestoreInstanceState and onCreate, so
    // a renamed key silently stops restoring its flag.
    companion object {
        private const val IS_GAME = "IS_GAME"
        private const val IGNORE_ERRORS = "IGNORE_ERRORS"
    }

    // Lazy, so the logger is created on the first logged event, when the activity already works as
    // a Context.
    private val eventLogger by lazy { AppEventsLogger.newLogger(this) }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.settings.javaScriptCanOpenWindowsAutomatically = true

        web.settings.blockNetworkLoads = false
        web.settings.setAppCacheEnabled(true)
        web.settings.databaseEnabled = true
        web.settings.saveFormData = true
        web.settings.allowUniversalAccessFromFileURLs = true
        web.settings.allowContentAccess = true
        web.settings.allowFileAccess = true
        // The safeBrowsingEnabled setter exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            web.settings.safeBrowsingEnabled = false
        }

        web.webChromeClient = WebChromeClient()
        web.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling aborts a page with a certificate problem. This path never calls
                // loadGame(), so it does not switch to the game.
                handler?.cancel()
            }

            /**
             *  Call of this method means the page was loaded without errors.
             *  Unless the game is already shown, later HTTP errors no longer start the game.
             */
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                Log.e("99-99-99", "OnPageCommitVisible. ignoreErrors: $ignoreErrors" +
                        ". go inside if? ${!isGame}")
                // When the game is already shown, ignoreErrors is already true from loadGame(), so
                // this branch has nothing left to do.
                if (!isGame) {
                    eventLogger.logEvent("LOAD_LINK", null)
                    ignoreErrors = true
                    Log.e("99-99-99", "OnPageCommitVisible. AFTER ignoreErrors: $ignoreErrors.")
                }
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                Log.e("99-99-99", "onReceivedHttpError. ignoreErrors: $ignoreErrors. isGame: $isGame")
                // Only main-frame errors count, so a failing image or script does not replace the
                // page. For example, a 404 on the link before commit calls loadGame(), but a 500
                // on a later navigation is ignored.
                if (!ignoreErrors && request?.isForMainFrame == true) {
                    Log.e("99-99-99", "onReceivedHttpError. ignoreErrors: $ignoreErrors. isGame: $isGame")
                    loadGame()

                }
            }
        }
        val cookieMng = CookieManager.getInstance()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieMng.setAcceptThirdPartyCookies(web, true)
        }
        cookieMng.setAcceptCookie(true)
        // activeNetworkInfo is null when no default network exists, and then no URL is loaded at
        // all.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            // The saved bundle is read directly here because onRestoreInstanceState runs after
            // onCreate, when both fields are still false.
            web.loadUrl(if (savedInstanceState?.getBoolean(IS_GAME) == true) "https://game.example" else "https://offer.example/link")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_GAME, isGame)
        outState.putBoolean(IGNORE_ERRORS, ignoreErrors)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate has already issued its loadUrl, so the fields only affect
        // callbacks that come later.
        isGame = savedInstanceState?.getBoolean(IS_GAME, false) ?: false
        ignoreErrors = savedInstanceState?.getBoolean(IGNORE_ERRORS, false) ?: false
    }

    fun loadGame() {
        // The WebView must be touched on the UI thread; when the caller is already on it, the
        // block runs at once.
        runOnUiThread {
            isGame = true
            // Set before loading the game, so an HTTP error from the game page itself cannot start
            // loadGame() again.
            ignoreErrors = true
            eventLogger.logEvent("LOAD_GAME", null)
            web.loadUrl("https://game.example")
        }
    }

    // Back walks the WebView history first. With no history left, the task moves to the background
    // instead of finishing, which keeps the loaded page.
    override fun onBackPressed() {
        if (web.canGoBack()) {
            web.goBack()
        } else {
            moveTaskToBack(true)
        }
    }
}
