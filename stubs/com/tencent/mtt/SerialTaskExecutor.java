// Stand-in for the host app's serial executor: one daemon background thread.
package com.tencent.mtt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialTaskExecutor {
    private static final SerialTaskExecutor sInstance = new SerialTaskExecutor();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SerialTaskExecutor");
        t.setDaemon(true);
        return t;
    });

    public static SerialTaskExecutor getInstance() {
        return sInstance;
    }

    public void execute(Runnable r) {
        mExecutor.execute(r);
    }
}
