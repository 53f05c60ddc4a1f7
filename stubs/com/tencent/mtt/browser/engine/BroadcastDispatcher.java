// Stand-in for the host app's broadcast dispatcher: a real receiver for storage mount changes.
package com.tencent.mtt.browser.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mtt.MttApplication;

import java.util.ArrayList;
import java.util.List;

public class BroadcastDispatcher extends BroadcastReceiver {
    private final List<BroadcastObserver> mObservers = new ArrayList<BroadcastObserver>();

    public void addObserver(BroadcastObserver observer) {
        if (mObservers.isEmpty()) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addDataScheme("file");
            MttApplication.sContext.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        }
        mObservers.add(observer);
    }

    public void removeObserver(BroadcastObserver observer) {
        if (mObservers.remove(observer) && mObservers.isEmpty()) {
            MttApplication.sContext.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (BroadcastObserver o : new ArrayList<BroadcastObserver>(mObservers)) {
            o.onBroadcastReceiver(intent);
        }
    }
}
