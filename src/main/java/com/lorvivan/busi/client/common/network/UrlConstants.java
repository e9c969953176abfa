/*
 * Builds a picture's thumbnail address on the configured server: id "42" gives the base plus
 * "/WTCManager/image/thumb/42".
 */
package com.lorvivan.busi.client.common.network;

import com.lorvivan.busi.client.application.GlobalVars;

public class UrlConstants {
    public static String getImageThumbUrl(String picId) {
        return GlobalVars.getAppServerUrl() + "/WTCManager/image/thumb/" + picId;
    }
}
