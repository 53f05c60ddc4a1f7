/*
 * Process-wide cache of scanned files and per-type counts. setFiles and removeFiles replace or
 * shrink the list and recount under the instance lock, while readers get copies, so later changes
 * don't reach them. The counts stay null until the first setFiles or removeFiles, which
 * hasCategoryCounts reports.
 */
package com.tencent.mtt.browser.file.data;

import android.util.SparseIntArray;

import com.tencent.mtt.browser.file.FSFileInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FileDataManager {
    private static final FileDataManager sInstance = new FileDataManager();

    /**
     * Set by recount and volatile, so other threads can read the total without taking the lock.
     */
    public volatile int fileCount = 0;
    private ArrayList<FSFileInfo> mFiles = new ArrayList<FSFileInfo>();
    private SparseIntArray mCounts = null;
    private volatile boolean mLoading = false;

    public static FileDataManager getInstance() {
        return sInstance;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public synchronized boolean hasCategoryCounts() {
        return mCounts != null;
    }

    public synchronized SparseIntArray getCategoryCounts() {
        // Hands out a clone, or an empty array before the first count.
        return mCounts != null ? mCounts.clone() : new SparseIntArray();
    }

    public synchronized ArrayList<FSFileInfo> getCachedFiles() {
        return new ArrayList<FSFileInfo>(mFiles);
    }

    public synchronized void setFiles(List<FSFileInfo> files) {
        mFiles = new ArrayList<FSFileInfo>(files);
        recount();
    }

    public synchronized void removeFiles(Collection<FSFileInfo> files) {
        // FSFileInfo is equal by path.
        mFiles.removeAll(files);
        recount();
    }

    private void recount() {
        SparseIntArray counts = new SparseIntArray();
        for (FSFileInfo info : mFiles) {
            // A missing key reads as 0, so each file adds one to its type's count; e.g. two images
            // and one apk give 1 to 1 and 2 to 2.
            counts.put(info.fileType, counts.get(info.fileType) + 1);
        }
        mCounts = counts;
        fileCount = mFiles.size();
    }
}
