// Stand-in for Apache Cordova's Android framework (3.6-era API), written from the app's callers:
// makes the plugins of config.xml and routes the page's exec calls to them.
package org.apache.cordova;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PluginManager {
    private static final String TAG = "PluginManager";

    private final CordovaInterface cordova;
    private final AndroidWebView webView;
    // service name -> plugin, in config.xml order
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<String, CordovaPlugin>();

    public PluginManager(AndroidWebView webView, CordovaInterface cordova, List<PluginEntry> entries) {
        this.webView = webView;
        this.cordova = cordova;
        for (PluginEntry entry : entries) {
            try {
                CordovaPlugin plugin = (CordovaPlugin) Class.forName(entry.pluginClass).getDeclaredConstructor().newInstance();
                plugin.initialize(cordova, webView);
                plugins.put(entry.service, plugin);
            } catch (Exception e) {
                LOG.w(TAG, "Cannot create plugin " + entry.service + " (" + entry.pluginClass + "): " + e);
            }
        }
    }

    /**
     * The plugin registered under this service name, or else the one of this class name (the
     * activity asks by class name after being recreated); null if none.
     */
    public CordovaPlugin getPlugin(String name) {
        CordovaPlugin plugin = plugins.get(name);
        if (plugin == null) {
            for (CordovaPlugin p : plugins.values()) {
                if (p.getClass().getName().equals(name)) {
                    return p;
                }
            }
        }
        return plugin;
    }

    /** Calls the service's plugin with the action, the parsed arguments and a reply to callbackId. */
    public void exec(String service, String action, String callbackId, String jsonArgs) {
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            LOG.w(TAG, "exec() call to unknown plugin: " + service);
            return;
        }
        CallbackContext callbackContext = new CallbackContext(callbackId, cordova, webView);
        try {
            if (!plugin.execute(action, new JSONArray(jsonArgs), callbackContext)) {
                LOG.w(TAG, "Plugin " + service + " does not handle action " + action);
                callbackContext.error("Invalid action");
            }
        } catch (JSONException e) {
            LOG.w(TAG, "Bad arguments for " + service + "." + action + ": " + e);
        }
    }
}
