// Stand-in for the host app's resource helpers: reads the host context's resources.
package com.tencent.mtt.base.res;

import android.graphics.drawable.Drawable;

import com.tencent.mtt.MttApplication;

public class ResourceUtils {
    public static String getString(int id) {
        return MttApplication.sContext.getResources().getString(id);
    }

    public static String formatString(int id, Object[] args) {
        return MttApplication.sContext.getResources().getString(id, args);
    }

    public static int getColor(int id) {
        return MttApplication.sContext.getResources().getColor(id, null);
    }

    public static int getDimensionPixelSize(int id) {
        return MttApplication.sContext.getResources().getDimensionPixelSize(id);
    }

    public static float getDimension(int id) {
        return MttApplication.sContext.getResources().getDimension(id);
    }

    public static Drawable getDrawable(int id) {
        return MttApplication.sContext.getResources().getDrawable(id, null);
    }
}
