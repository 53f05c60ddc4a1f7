/*
 * Decodes bitmaps and reads pixel dimensions from the resources of the context it holds.
 * getInstance builds the one shared instance lazily under the class lock from
 * MttApplication.sContext, so that context must be set before the first call.
 */
package com.tencent.mtt.browser.file.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mtt.MttApplication;

/**
 * The module's resources, read from the context the module was loaded with.
 */
public class ExportResourceManager {
    private static ExportResourceManager sInstance = null;
    private final Context mContext;

    ExportResourceManager(Context context) {
        mContext = context;
    }

    public static synchronized ExportResourceManager getInstance() {
        if (sInstance == null) {
            sInstance = new ExportResourceManager(MttApplication.sContext);
        }
        return sInstance;
    }

    public Bitmap getBitmap(int id) {
        return BitmapFactory.decodeResource(mContext.getResources(), id);
    }

    public int getDimensionPixelSize(int id) {
        return mContext.getResources().getDimensionPixelSize(id);
    }
}
