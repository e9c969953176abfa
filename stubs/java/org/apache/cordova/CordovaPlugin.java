// Stand-in for Apache Cordova's Android framework (3.6-era API), written from the app's callers:
// the base class of the app's plugins (plugins.*).
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaInterface cordova;
    public AndroidWebView webView;

    /** Called by PluginManager right after the plugin is made. */
    public void initialize(CordovaInterface cordova, AndroidWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /**
     * Runs an action called from the page. Returns false when the action is not handled.
     */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
