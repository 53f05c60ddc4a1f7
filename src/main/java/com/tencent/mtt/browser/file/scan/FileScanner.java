/*
 * Process-wide singleton that runs a file scan on a background thread named FileScanner and
 * reports progress to registered listeners on the main thread. startScan posts onScanStarted to
 * each listener, then calls FileDataLoader.load. After that it posts the finish callbacks.
 * onPrimaryTargetScanFinished comes before onScanFinished only when a target path was set and
 * enabled. setScanTarget, setTargetScanEnabled and release change the target fields that the scan
 * thread reads, which is why those fields are volatile.
 */
package com.tencent.mtt.browser.file.scan;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.browser.file.FileDataLoader;

import java.util.concurrent.CopyOnWriteArrayList;

public class FileScanner {
    public interface ScanListener {
        void onScanStarted();

        void onScanFinished(boolean scannedResource);

        void onPrimaryTargetScanFinished(boolean scannedResource);
    }

    private static final FileScanner sInstance = new FileScanner();

    /**
     * A copy-on-write list lets the scan thread iterate while other threads add or remove
     * listeners, and addIfAbsent keeps a listener from being registered twice.
     */
    private final CopyOnWriteArrayList<ScanListener> mListeners = new CopyOnWriteArrayList<ScanListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile String mTarget = null;
    private volatile boolean mTargetEnabled = false;

    public static FileScanner getInstance() {
        return sInstance;
    }

    public void addListener(ScanListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void removeListener(ScanListener listener) {
        mListeners.remove(listener);
    }

    public void setScanTarget(String path, boolean enabled) {
        mTarget = path;
        mTargetEnabled = enabled;
    }

    public void setTargetScanEnabled(boolean enabled) {
        mTargetEnabled = enabled;
    }

    public void startScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each loop walks a snapshot taken when it starts, so a listener added during the
                // load misses onScanStarted but still gets the finish callbacks.
                for (final ScanListener l : mListeners) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onScanStarted();
                        }
                    });
                }
                FileDataLoader.load();
                // The target state is sampled once, after the load, so every listener in this
                // round sees the same decision even if the target changes later.
                final boolean target = mTarget != null && mTargetEnabled;
                for (final ScanListener l : mListeners) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (target) {
                                l.onPrimaryTargetScanFinished(true);
                            }
                            l.onScanFinished(true);
                        }
                    });
                }
            }
        }, "FileScanner").start();
    }

    public void release() {
        mTarget = null;
        mTargetEnabled = false;
    }
}
