// Stand-in for Apache Cordova's Android framework (3.6-era API), written from the app's callers:
// sends a plugin's result back to the calling page by evaluating
// cordova.callbackFromNative('<callbackId>',true,<message as JSON>), so the page's address stays.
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
        sendResult("null");
    }

    public void success(String message) {
        sendResult(JSONObject.quote(message));
    }

    public void success(JSONObject message) {
        sendResult(message.toString());
    }

    private void sendResult(String json) {
        final String js = "cordova.callbackFromNative('" + callbackId + "',true," + json + ")";
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }
}
