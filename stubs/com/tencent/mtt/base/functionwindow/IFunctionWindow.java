// Stand-in for the host app's window interface: what the window frame calls on a window.
package com.tencent.mtt.base.functionwindow;

import android.content.Intent;

public interface IFunctionWindow {
    boolean onBackPressed(int type);

    void onStart(boolean finalStart);

    void onStop(boolean finalStop);

    void onDestroy();

    void onRequestResult(int requestCode, int resultCode, Intent data);

    int getWindowId();
}
