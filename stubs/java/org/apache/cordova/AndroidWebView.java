// Stand-in for Apache Cordova's Android framework (3.6-era API), written from the app's callers:
// an android.webkit.WebView whose pages reach the app's plugins through the JavaScript interface
// "cordovaNative" (cordovaNative.exec(service, action, callbackId, argsJson), see assets/www/cordova.js).
package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.List;

public class AndroidWebView extends WebView {
    public static final String JS_INTERFACE_NAME = "cordovaNative";

    private CordovaInterface cordova;
    private PluginManager pluginManager;

    public AndroidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Enables JavaScript, makes the plugins and exposes them to pages. */
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, Whitelist internalWhitelist,
            Whitelist externalWhitelist, CordovaPreferences preferences) {
        this.cordova = cordova;
        getSettings().setJavaScriptEnabled(true);
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
    }

    /** The object pages see as window.cordovaNative. */
    public class JsInterface {
        /** Runs the plugin call on the UI thread. */
        @JavascriptInterface
        public void exec(final String service, final String action, final String callbackId, final String argsJson) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pluginManager.exec(service, action, callbackId, argsJson);
                }
            });
        }
    }

    public void loadUrlIntoView(String url, boolean recreatePlugins) {
        loadUrl(url);
    }

    /** Loads the url here, after clearing the history when clearHistory. */
    public void showWebPage(String url, boolean openExternal, boolean clearHistory, HashMap<String, Object> params) {
        if (clearHistory) {
            clearHistory();
        }
        loadUrl(url);
    }

    public void handlePause(boolean keepRunning) {
        if (!keepRunning) {
            pauseTimers();
        }
    }

    public void handleResume(boolean keepRunning) {
        resumeTimers();
    }

    public void handleDestroy() {
        destroy();
    }

    public void onNewIntent(Intent intent) {
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public View getView() {
        return this;
    }
}
