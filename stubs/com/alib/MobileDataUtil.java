package com.alib;

// Stand-in for the alib MobileDataUtil: switches mobile data through the TelephonyManager, as far
// as the system lets this app.

import android.content.Context;
import android.telephony.TelephonyManager;

public class MobileDataUtil {

    /** true when mobile data is on afterwards */
    public static boolean enableMobileData(Context context) {
        return setMobileData(context, true);
    }

    public static void disableMobileData(Context context) {
        setMobileData(context, false);
    }

    private static boolean setMobileData(Context context, boolean enabled) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            tm.setDataEnabled(enabled);
        } catch (SecurityException e) {
            // only system apps may switch it; the state stays as it is
            Logger.e("mobile data: " + e.getMessage());
        }
        return tm.isDataEnabled();
    }
}
