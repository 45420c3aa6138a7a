// Stand-in for XBanner's LocalImageInfo: a banner page showing a drawable resource.
package com.stx.xhb.xbanner.entity;

import android.support.annotation.DrawableRes;

public class LocalImageInfo {
    private final int bannerRes;

    public LocalImageInfo(@DrawableRes int bannerRes) {
        this.bannerRes = bannerRes;
    }

    public Integer getXBannerUrl() {
        return bannerRes;
    }
}
