// Stand-in for Apache Cordova's Android framework (3.6-era API), written from the app's callers:
// the <access origin> entries of config.xml. "*" allows every url; otherwise a url is allowed when
// it starts with an origin or its host is the origin's host (or the origin itself).
package org.apache.cordova;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Whitelist {
    private final List<String> origins = new ArrayList<String>();

    public void addWhiteListEntry(String origin) {
        origins.add(origin);
    }

    public boolean isUrlWhiteListed(String url) {
        String host = Uri.parse(url).getHost();
        for (String origin : origins) {
            if ("*".equals(origin) || url.startsWith(origin)) {
                return true;
            }
            if (host != null && (host.equals(origin) || host.equals(Uri.parse(origin).getHost()))) {
                return true;
            }
        }
        return false;
    }
}
