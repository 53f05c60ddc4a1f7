/*
 * Runs sequence items one at a time in submission order on a single daemon thread named
 * FileTaskQueue, calling active on each. Being a daemon, the thread doesn't keep the process
 * alive, and a slow item delays each later one.
 */
package com.tencent.mtt.browser.file.export;

import com.tencent.common.threadpool.SequenceRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileTaskQueue {
    private static final FileTaskQueue sInstance = new FileTaskQueue();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FileTaskQueue");
        t.setDaemon(true);
        return t;
    });

    public static FileTaskQueue getInstance() {
        return sInstance;
    }

    public void addItem(final SequenceRunnable.ISequenceItem item) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                item.active();
            }
        });
    }
}
