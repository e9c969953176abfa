// Stand-in for Apache Cordova's Android framework (3.6-era API), written from the app's callers:
// what the hosting activity (cordova.BaseWebActivity) offers to plugins.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    /** Starts an activity whose result goes to the given plugin's onActivityResult. */
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    /** Makes the given plugin the receiver of the next activity result. */
    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    /** Message from the web view side (e.g. "onReceivedError"); the return value is unused. */
    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();
}
