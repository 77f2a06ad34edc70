/*
 * Keeps one banner for the whole process. loadBanner builds a new ATBannerView for the placement
 * id from AdManager and registers this object as its listener. The SDK callbacks then set
 * mIsBannerReady and pass each event on to the caller's IBannerListener. showBanner places the
 * loaded view in a full-screen RelativeLayout with bottom gravity over the activity's content
 * view. Callers load, wait for onBannerLoaded or check isBannerReady, and then show. A close from
 * the SDK clears the flag, detaches the views and starts a fresh load with the last activity and
 * listener.
 */
package com.zenbevia;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class BannerAd implements ATBannerListener {

    /**
     * Created lazily by getInstance and shared by all callers in the process.
     */
    private static BannerAd sInstance;
    private ATBannerView mBannerView;
    /**
     * Only onBannerLoaded sets this to true. Failure, close and hideBanner clear it. While it is
     * false, showBanner does nothing.
     */
    private boolean mIsBannerReady;
    private IBannerListener mListener;
    /**
     * Activity from the latest loadBanner call. showBanner uses it to build the wrapper and to
     * find the content view.
     */
    private Activity mContext;
    /**
     * Full-screen wrapper created on the first show and reused afterwards. Its bottom gravity pins
     * the banner to the screen's lower edge.
     */
    private RelativeLayout mAdParentView;

    private BannerAd() {

    }

    public static BannerAd getInstance() {
        synchronized (BannerAd.class) {
            if (sInstance == null) {
                sInstance = new BannerAd();
            }
        }
        return sInstance;
    }

    /**
     * Each call replaces the listener, the activity and the banner view. The previous view is
     * destroyed first.
     */
    public void loadBanner(Activity context, IBannerListener listener) {
        mListener = listener;
        mContext = context;
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        // The view is created before the id check. With an empty id, mBannerView is left with no
        // placement and no listener, so no callback ever sets the ready flag.
        mBannerView = new ATBannerView(mContext);
        String bannerId = AdManager.getBannerId();
        if (TextUtils.isEmpty(bannerId)) {
            return;
        }
        mBannerView.setPlacementId(bannerId);
        // The banner is as wide as the screen in pixels, and its height follows its content.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The listener must be set before loadAd so that the load result reaches onBannerLoaded or
        // onBannerFailed.
        mBannerView.setBannerAdListener(this);
        mBannerView.loadAd();
    }

    public void showBanner() {
        if (mIsBannerReady) {
            if (mAdParentView == null) {
                mAdParentView = new RelativeLayout(mContext);
                mAdParentView.setGravity(Gravity.BOTTOM);
                mAdParentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The banner and the wrapper are each removed from any old parent before being added
            // again. Without this, Android throws for adding a view that already has a parent, and
            // repeated calls could not simply reattach.
            if (mBannerView.getParent() != null) {
                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            }
            if (mAdParentView.getParent() != null) {
                ((ViewGroup) mAdParentView.getParent()).removeView(mAdParentView);
            }
            mAdParentView.addView(mBannerView);
            ((ViewGroup) mContext.findViewById(android.R.id.content)).addView(mAdParentView);
        }
    }


    public boolean isBannerReady() {
        return mIsBannerReady;
    }

    /**
     * Destroys the view, takes it off the screen and clears mIsBannerReady.
     */
    public void hideBanner() {
        mIsBannerReady = false;
        if (mBannerView != null) {
            mBannerView.destroy();
            if (mBannerView.getParent() != null) {
                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            }
        }
    }


    @Override
    public void onBannerLoaded() {
        Logger.d("banner onBannerLoaded!");
        mIsBannerReady = true;
        if (mListener != null) {
            mListener.onBannerLoaded();
        }
    }

    @Override
    public void onBannerFailed(AdError adError) {
        Logger.d("banner onBannerFailed!");
        mIsBannerReady = false;
        if (mListener != null) {
            mListener.onBannerFailed(adError);
        }
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        Logger.d("banner onBannerClicked");
        if (mListener != null) {
            mListener.onBannerClicked(atAdInfo);
        }
    }


    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        Logger.d("banner onBannerShow");
        if (mListener != null) {
            mListener.onBannerShow(atAdInfo);
        }
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        // Clears the ready flag, takes the closed banner off the screen, then starts a new load.
        mIsBannerReady = false;
        Logger.d("banner onBannerClose");
        if (mListener != null) {
            mListener.onBannerClose(atAdInfo);
        }
        if (mBannerView != null && mBannerView.getParent() != null) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
        if (mAdParentView != null && mAdParentView.getParent() != null) {
            ((ViewGroup) mAdParentView.getParent()).removeView(mAdParentView);
        }
        // Reloads with the stored activity and listener. With an empty placement id it stops after
        // creating the view, so the ready flag stays false.
        loadBanner(mContext, mListener);
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        if (mListener != null) {
            mListener.onBannerAutoRefreshed(atAdInfo);
        }
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        Logger.d("banner onBannerAutoRefreshFail");
        if (mListener != null) {
            mListener.onBannerAutoRefreshFail(adError);
        }
    }
}
