/*
 * Wraps Universal Image Loader. initialize sets up its singleton with the default configuration,
 * and displayRoundCornerImage loads a URL into an ImageView with one shared set of options.
 * initialize must run first, because the library's ImageLoader refuses to display before it is
 * initialized.
 */
package com.lorvivan.busi.client.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoadUtil {
    /**
     * Built once and shared. It caches each image in memory and on disk and draws it with corners
     * rounded by 10 pixels.
     */
    private static final DisplayImageOptions ROUND_CORNER_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();

    public static void initialize(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public static void displayRoundCornerImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, ROUND_CORNER_OPTIONS);
    }
}
