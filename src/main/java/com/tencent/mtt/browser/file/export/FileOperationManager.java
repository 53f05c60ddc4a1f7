/*
 * Deletes files chosen in the file window and keeps the shared file cache in step. getInstance
 * builds one instance lazily and release drops it, so the next call builds a new one. Files still
 * present afterwards are counted and, when a callback is given, reported in a Bundle with a title
 * and a message.
 */
package com.tencent.mtt.browser.file.export;

import android.os.Bundle;

import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.base.res.ResourceUtils;
import com.tencent.mtt.browser.file.FSFileInfo;
import com.tencent.mtt.browser.file.data.FileDataManager;
import com.tencent.mtt.external.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileOperationManager {
    public interface Callback {
        void onDeleteFailed(Bundle bundle);
    }

    private static FileOperationManager sInstance = null;

    public static synchronized FileOperationManager getInstance() {
        if (sInstance == null) {
            sInstance = new FileOperationManager();
        }
        return sInstance;
    }

    public static synchronized void release() {
        sInstance = null;
    }

    public boolean deleteFiles(List<FSFileInfo> files, Callback callback) {
        ArrayList<FSFileInfo> deleted = new ArrayList<FSFileInfo>();
        for (FSFileInfo info : files) {
            File file = new File(info.path);
            try {
                // A throw is ignored; success is judged by exists() afterwards, so a file already
                // gone before the call also counts as deleted.
                FileUtils.delete(file);
            } catch (Exception e) {
            }
            if (!file.exists()) {
                deleted.add(info);
            }
        }
        // Only the removed files leave the cache; FSFileInfo's path equality lets removeAll find
        // them.
        FileDataManager.getInstance().removeFiles(deleted);

        // E.g. five files with two still present give failed = 2, the callback gets a message
        // built with 2, and the method returns false.
        int failed = files.size() - deleted.size();
        if (failed > 0 && callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("msgTitle", ResourceUtils.getString(R.string.delete_failed));
            bundle.putString("msgContent", ResourceUtils.formatString(R.string.delete_failed_count, new Object[]{failed}));
            callback.onDeleteFailed(bundle);
        }
        return failed == 0;
    }
}
