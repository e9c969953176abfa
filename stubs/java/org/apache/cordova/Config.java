// Stand-in for Apache Cordova's Android framework (3.6-era API), written from the app's callers:
// reads res/xml/config.xml (<feature>, <preference>, <access>) once per init.
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Config {
    private static final String TAG = "Config";

    private static CordovaPreferences preferences = new CordovaPreferences();
    private static Whitelist whitelist = new Whitelist();
    private static Whitelist externalWhitelist = new Whitelist();
    private static List<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();

    /** Loads config.xml of the activity's package; every <access> origin goes to the internal whitelist. */
    public static void init(Activity action) {
        preferences = new CordovaPreferences();
        whitelist = new Whitelist();
        pluginEntries = new ArrayList<PluginEntry>();

        int id = action.getResources().getIdentifier("config", "xml", action.getPackageName());
        if (id == 0) {
            LOG.w(TAG, "res/xml/config.xml is missing.");
            return;
        }
        XmlResourceParser xml = action.getResources().getXml(id);
        try {
            String service = null;
            int eventType = xml.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = xml.getName();
                    if ("feature".equals(tag)) {
                        service = xml.getAttributeValue(null, "name");
                    } else if ("param".equals(tag) && service != null
                            && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                        pluginEntries.add(new PluginEntry(service, xml.getAttributeValue(null, "value")));
                    } else if ("preference".equals(tag)) {
                        preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    } else if ("access".equals(tag)) {
                        // In this stub every origin, even null, goes to the internal whitelist and
                        // externalWhitelist stays empty, unlike Cordova, whose parser skips a
                        // missing origin and sends origins marked launch-external to the external
                        // whitelist.
                        whitelist.addWhiteListEntry(xml.getAttributeValue(null, "origin"));
                    }
                } else if (eventType == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    service = null;
                }
                eventType = xml.next();
            }
        } catch (Exception e) {
            LOG.w(TAG, "Cannot read config.xml: " + e);
        } finally {
            xml.close();
        }
    }

    public static CordovaPreferences getPreferences() {
        return preferences;
    }

    public static Whitelist getWhitelist() {
        return whitelist;
    }

    public static Whitelist getExternalWhitelist() {
        return externalWhitelist;
    }

    public static List<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }
}
