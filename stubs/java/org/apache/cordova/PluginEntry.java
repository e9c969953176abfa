// Stand-in for Apache Cordova's Android framework (3.6-era API), written from the app's callers:
// one <feature> of res/xml/config.xml, a service name and the plugin class that serves it.
package org.apache.cordova;

public class PluginEntry {
    public final String service;
    public final String pluginClass;

    public PluginEntry(String service, String pluginClass) {
        this.service = service;
        this.pluginClass = pluginClass;
    }
}
