package com.lorvivan.busi.client.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.lorvivan.busi.client.common.network.UrlConstants;
import com.lorvivan.busi.client.common.utils.ImageLoadUtil;
import com.lorvivan.busi.client.entities.home.BannerItem;

import java.util.List;

/**
 * Home banner: one picture per banner, shown one at a time (the layout's autoStart and
 * flipInterval turn the pages).
 */
public class MyBanner extends ViewFlipper {

    public interface OnBannerClickListener {
        void onBannerClick(int index);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the pages with one picture per item; a tap reports the item's index.
     */
    public void setViewPagerViews(Context context, List<BannerItem> items, final OnBannerClickListener listener) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(items.get(i).getPicId()), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBannerClick(index);
                }
            });
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
