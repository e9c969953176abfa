// Stand-in for Apache Cordova's Android framework (3.6-era API), written from the app's callers:
// sends a plugin's result back to the calling page by evaluating
// cordova.callbackFromNative('<callbackId>',<true, or false for an error>,<message as JSON>), so the
// page's address stays.
package org.apache.cordova;

import org.json.JSONObject;

public class CallbackContext {
    private final String callbackId;
    private final CordovaInterface cordova;
    private final AndroidWebView webView;

    public CallbackContext(String callbackId, CordovaInterface cordova, AndroidWebView webView) {
        this.callbackId = callbackId;
        this.cordova = cordova;
        this.webView = webView;
    }

    public void success() {
        sendResult(true, "null");
    }

    public void success(String message) {
        sendResult(true, JSONObject.quote(message));
    }

    public void success(JSONObject message) {
        sendResult(true, message.toString());
    }

    public void error(String message) {
        sendResult(false, JSONObject.quote(message));
    }

    private void sendResult(boolean success, String json) {
        final String js = "cordova.callbackFromNative('" + callbackId + "'," + success + "," + json + ")";
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }
}
