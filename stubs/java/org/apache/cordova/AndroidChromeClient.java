// Stand-in for Apache Cordova's Android framework (3.6-era API), written from the app's callers:
// the WebChromeClient base that cordova.MyAndroidChromeClient extends.
package org.apache.cordova;

import android.webkit.WebChromeClient;

public class AndroidChromeClient extends WebChromeClient {
    protected CordovaInterface cordova;

    public AndroidChromeClient(CordovaInterface cordova, AndroidWebView view) {
        this.cordova = cordova;
    }
}
