// Stand-in for the AnyThink ad SDK's ad info (not served here): the stand-in network's own facts.
package com.anythink.core.api;

public class ATAdInfo {

    /** The stand-in network's firm id, source index and price. */
    private static final int FIRM_ID = 66;
    private static final double ECPM = 1.5;

    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public int getNetworkFirmId() {
        return FIRM_ID;
    }

    public String getAdsourceId() {
        return "standin-" + placementId;
    }

    public int getAdsourceIndex() {
        return 0;
    }

    public double getEcpm() {
        return ECPM;
    }

    public Double getPublisherRevenue() {
        return ECPM / 1000;
    }
}
