// Stand-in for the host app's task trigger (4 = UI ready).
package com.tencent.mtt.base.utils.task;

public class TaskTrigger {
    public final int type;

    private TaskTrigger(int type) {
        this.type = type;
    }

    public static TaskTrigger of(int type) {
        return new TaskTrigger(type);
    }

    public interface Callback {
        void onReady(boolean bFirstLoad);

        void onCancel();
    }
}
