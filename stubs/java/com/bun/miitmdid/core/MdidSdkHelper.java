// Stand-in for the MSA device-identifier SDK (not served here): the stand-in device's anonymous id is
// made once at random, kept in the device's preferences and handed to the listener on another thread.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MdidSdkHelper {

    /** 0 when the listener will be called with the id, 1 before JLibrary.InitEntry. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (JLibrary.sContext == null) {
            listener.OnSupport(false, null);
            return 1;
        }
        SharedPreferences prefs = context.getSharedPreferences("msa_device", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).commit();
        }
        final String id = oaid;
        new Thread(() -> listener.OnSupport(true, () -> id)).start();
        return 0;
    }
}
