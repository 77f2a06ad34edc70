/*
 * Callbacks that BannerAd passes on from the banner SDK, one for each SDK event, so apps need not
 * implement the SDK listener.
 */
package com.zenbevia;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface IBannerListener {

    void onBannerLoaded();

    void onBannerFailed(AdError adError);

    void onBannerClicked(ATAdInfo atAdInfo);

    void onBannerShow(ATAdInfo atAdInfo);

    void onBannerClose(ATAdInfo atAdInfo);

    void onBannerAutoRefreshed(ATAdInfo atAdInfo);

    void onBannerAutoRefreshFail(AdError adError);

}
