package com.lorvivan.busi.client.entities.home;

import java.io.Serializable;

/**
 * One home banner: the picture's id, where a tap leads and that destination's parameters.
 */
public class BannerItem implements Serializable {
    private String picId;
    private String destination;
    private String paramsStr;

    public BannerItem(String picId, String destination, String paramsStr) {
        this.picId = picId;
        this.destination = destination;
        this.paramsStr = paramsStr;
    }

    public String getPicId() {
        return picId;
    }
}
