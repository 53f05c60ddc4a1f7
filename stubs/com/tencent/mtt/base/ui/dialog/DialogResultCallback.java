// Stand-in for the host app's dialog result callback.
package com.tencent.mtt.base.ui.dialog;

public interface DialogResultCallback {
    void onResult(int state);
}
