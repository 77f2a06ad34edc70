// Stand-in for the MSA device-identifier SDK (not served here): a device is not rebuilt.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    static Context sContext;

    public static void InitEntry(Context context) {
        sContext = context.getApplicationContext();
    }
}
