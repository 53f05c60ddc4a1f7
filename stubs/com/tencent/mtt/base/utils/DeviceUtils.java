// Stand-in for the host app's device helpers: SDK level and screen width classes.
package com.tencent.mtt.base.utils;

import android.os.Build;
import android.util.DisplayMetrics;

import com.tencent.mtt.MttApplication;

public class DeviceUtils {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isCompactScreen() {
        return widthDp() < 360;
    }

    public static boolean isWideScreen() {
        return widthDp() >= 600;
    }

    private static float widthDp() {
        DisplayMetrics dm = MttApplication.sContext.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }
}
