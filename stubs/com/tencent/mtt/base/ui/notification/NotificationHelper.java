// Stand-in for the host app's notifications: a Toast, and the last message kept.
package com.tencent.mtt.base.ui.notification;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mtt.MttApplication;

public class NotificationHelper {
    public static String sLastMessage;

    public static void showMoveFinished(String dstPath) {
        final String msg = "已移动到 " + dstPath;
        sLastMessage = msg;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MttApplication.sContext, msg, Toast.LENGTH_SHORT).show());
    }
}
