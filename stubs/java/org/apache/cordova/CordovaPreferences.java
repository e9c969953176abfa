// Stand-in for Apache Cordova's Android framework (3.6-era API), written from the app's callers:
// the <preference> values of config.xml, overridden by the activity's intent extras.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CordovaPreferences {
    private final Map<String, String> prefs = new HashMap<String, String>();
    private Bundle preferencesBundleExtras;

    public void set(String name, String value) {
        prefs.put(name, value);
    }

    /** Intent extras whose values win over config.xml's preferences of the same name. */
    public void setPreferencesBundle(Bundle extras) {
        preferencesBundleExtras = extras;
    }

    /** Puts config.xml's preferences into the activity's intent extras where no extra has the name. */
    public void copyIntoIntentExtras(Activity action) {
        Intent intent = action.getIntent();
        for (Map.Entry<String, String> entry : prefs.entrySet()) {
            if (!intent.hasExtra(entry.getKey())) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
    }

    @SuppressWarnings("deprecation")
    public String getString(String name, String defaultValue) {
        if (preferencesBundleExtras != null && preferencesBundleExtras.get(name) != null) {
            return preferencesBundleExtras.get(name).toString();
        }
        String value = prefs.get(name);
        return value != null ? value : defaultValue;
    }
}
