// Stand-in for the host app's sequence runnable: only the item interface the module's queue runs.
package com.tencent.common.threadpool;

public class SequenceRunnable {
    public interface ISequenceItem {
        void active();

        void deActive();
    }
}
