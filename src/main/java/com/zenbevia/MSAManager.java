/*
 * Starts the device-id library. When its callback yields a non-empty OAID, that value is stored in
 * ConfigManager for later reports.
 */
package com.zenbevia;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;

public class MSAManager {

    public static void init(Context context) {
        try {
            // A failure here is only printed, and the SDK setup below still runs.
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MdidSdkHelper.InitSdk(context, true, (isSupport, idSupplier) -> {
            // A null supplier leaves the OAID unset, and reports then send the empty string.
            if (idSupplier == null) {
                return;
            }
            String oaid = idSupplier.getOAID();
            if (!TextUtils.isEmpty(oaid)) {
                Logger.d("oaid = " + oaid);
                ConfigManager.getInstance().setOaid(oaid);
            }
        });
    }
}
