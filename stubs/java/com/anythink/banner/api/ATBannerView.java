// Stand-in for the AnyThink ad SDK's banner (not served here): a plain coloured strip with a close button.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

public class ATBannerView extends FrameLayout {

    private String placementId;
    private ATBannerListener listener;
    private boolean loaded;

    /**
     * Draws a fixed blue strip with an Ad label and a Close button, whereas the AnyThink banner
     * shows the creative returned by its ad networks.
     */
    public ATBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0, 90, 160));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setPadding(24, 24, 24, 24);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> report("close"));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        setOnClickListener(v -> report("click"));
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATSDK.load("banner", placementId, () -> {
            loaded = true;
            listener.onBannerLoaded();
        }, error -> listener.onBannerFailed(error));
    }

    public void destroy() {
        ATSDK.log("banner destroy " + placementId);
        loaded = false;
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        report("show");
    }

    private void report(String what) {
        if (!loaded || listener == null) {
            return;
        }
        ATSDK.log("banner " + what + " " + placementId);
        ATAdInfo info = new ATAdInfo(placementId);
        if ("show".equals(what)) {
            listener.onBannerShow(info);
        } else if ("click".equals(what)) {
            listener.onBannerClicked(info);
        } else {
            listener.onBannerClose(info);
        }
    }
}
