// Stand-in for the host app's window manager: records the windows it is asked to open.
package com.tencent.mtt.base.functionwindow;

import android.os.Bundle;

import com.tencent.mtt.QbActivityBase;

import java.util.ArrayList;
import java.util.List;

public class FunctionWindowManager {
    private static final FunctionWindowManager sInstance = new FunctionWindowManager();
    public static QbActivityBase topActivity = null;
    public final List<Request> requests = new ArrayList<Request>();

    public static class Request {
        public final int id;
        public final Bundle bundle;
        public final int requestCode;

        Request(int id, Bundle bundle, int requestCode) {
            this.id = id;
            this.bundle = bundle;
            this.requestCode = requestCode;
        }
    }

    public static FunctionWindowManager getInstance() {
        return sInstance;
    }

    public void startWindow(int id, Bundle bundle) {
        requests.add(new Request(id, bundle, -1));
    }

    public void startFunctionWindow(int id, Bundle bundle, int requestCode) {
        requests.add(new Request(id, bundle, requestCode));
    }

    public QbActivityBase getTopActivity() {
        return topActivity;
    }
}
