/*
 * Forwards page events from the WebView to a BaseWebActivity. Page start and finish run the
 * WebViewClient default first and then notify the activity. onReceivedError skips the default and
 * turns the error code, description and failing address into a JSON payload for onMessage.
 */
package cordova;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.AndroidWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes page start and finish to the BaseWebActivity and reports load errors to it as an
 * "onReceivedError" message.
 */
public class MyAndroidWebViewClient extends WebViewClient {

    /**
     * Protected so that subclasses such as MyIceCreamCordovaWebViewClient share the same activity
     * reference.
     */
    protected BaseWebActivity mActivity;

    public MyAndroidWebViewClient(BaseWebActivity activity, AndroidWebView view) {
        this.mActivity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mActivity.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mActivity.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // errorCode is one of WebViewClient's ERROR_ constants. A null description or URL makes
        // put remove that key, so the key is simply missing from the payload.
        JSONObject data = new JSONObject();
        try {
            data.put("errorCode", errorCode);
            data.put("description", description);
            data.put("url", failingUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even when building the payload failed, with whatever keys were already added.
        mActivity.onMessage("onReceivedError", data);
    }
}
