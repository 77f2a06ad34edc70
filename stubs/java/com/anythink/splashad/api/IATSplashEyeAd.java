// Stand-in for the AnyThink ad SDK's splash-eye ad type (not served here); nothing of it is called.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
