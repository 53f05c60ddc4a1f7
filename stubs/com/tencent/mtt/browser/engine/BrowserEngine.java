// Stand-in for the host app's engine: hands out the dispatchers and the skin manager.
package com.tencent.mtt.browser.engine;

import com.tencent.mtt.browser.setting.SkinManager;

public class BrowserEngine {
    private static final BrowserEngine sInstance = new BrowserEngine();

    private final BroadcastDispatcher mBroadcastDispatcher = new BroadcastDispatcher();
    private final SkinManager mSkinManager = new SkinManager();
    private final FileSelectDispatcher mFileSelectDispatcher = new FileSelectDispatcher();

    public static BrowserEngine getInstance() {
        return sInstance;
    }

    public BroadcastDispatcher getBroadcastDispatcher() {
        return mBroadcastDispatcher;
    }

    public SkinManager getSkinManager() {
        return mSkinManager;
    }

    public FileSelectDispatcher getFileSelectDispatcher() {
        return mFileSelectDispatcher;
    }
}
