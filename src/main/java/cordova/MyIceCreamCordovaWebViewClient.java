package cordova;

import org.apache.cordova.AndroidWebView;

/**
 * The WebViewClient BaseWebActivity uses from Ice Cream Sandwich on; it behaves as
 * MyAndroidWebViewClient.
 */
public class MyIceCreamCordovaWebViewClient extends MyAndroidWebViewClient {

    public MyIceCreamCordovaWebViewClient(BaseWebActivity activity, AndroidWebView view) {
        super(activity, view);
    }
}
