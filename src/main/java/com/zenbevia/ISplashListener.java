/*
 * Callbacks for a splash ad's load, show, click and dismissal. Dismissal also hands over the SDK's
 * splash-eye ad object.
 */
package com.zenbevia;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.IATSplashEyeAd;

public interface ISplashListener {

    void onAdLoaded();

    void onNoAdError(AdError adError);

    void onAdShow(ATAdInfo entity);

    void onAdClick(ATAdInfo entity);

    void onAdDismiss(ATAdInfo entity, IATSplashEyeAd splashEyeAd);
}
