// Stand-in for the host app's broadcast observer.
package com.tencent.mtt.browser.engine;

import android.content.Intent;

public interface BroadcastObserver {
    void onBroadcastReceiver(Intent intent);
}
