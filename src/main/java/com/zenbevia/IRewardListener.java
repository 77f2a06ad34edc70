/*
 * Callbacks for a rewarded video's lifecycle. onReward is separate from the play-end and close
 * events.
 */
package com.zenbevia;

public interface IRewardListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(String code, String msg);

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed();

    void onReward();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdClosed();

}
