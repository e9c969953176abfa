// Stand-in for Apache Cordova's Android framework (3.6-era API), written from the app's callers:
// Cordova's log helper, over android.util.Log.
package org.apache.cordova;

import android.util.Log;

public class LOG {
    public static void d(String tag, String s) {
        Log.d(tag, s);
    }

    public static void w(String tag, String s) {
        Log.w(tag, s);
    }
}
