// Stand-in for the host app's task scheduler: the trigger is ready at once, posted on the main looper.
package com.tencent.mtt.base.utils.task;

import android.os.Handler;
import android.os.Looper;

public class TaskScheduler {
    public static void schedule(TaskTrigger trigger, TaskTrigger.Callback cb, boolean unused) {
        new Handler(Looper.getMainLooper()).post(() -> cb.onReady(true));
    }
}
