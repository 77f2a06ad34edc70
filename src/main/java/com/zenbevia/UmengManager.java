package com.zenbevia;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UmengManager {

    /**
     * Starts Umeng analytics as a phone, with the umId and channel that setAllID stored.
     */
    public static void init(Context context) {
        UMConfigure.init(context, ConfigManager.getInstance().getUmId(), ConfigManager.getInstance().getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
