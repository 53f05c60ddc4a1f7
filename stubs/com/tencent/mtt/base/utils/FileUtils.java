// Stand-in for the host app's sdcard and file checks (not com.tencent.common.utils.FileUtils).
package com.tencent.mtt.base.utils;

import java.io.File;
import java.util.List;

public class FileUtils {
    public static class SdcardInfo {
        private final List<String> mPaths = StorageUtils.getStoragePaths();

        public boolean hasPrimarySdcard() {
            return !mPaths.isEmpty();
        }

        public String getPrimarySdcardPath() {
            return mPaths.get(0);
        }

        public List getSdcardPaths() {
            return mPaths;
        }
    }

    public static boolean isPlainFile(String path) {
        File f = new File(path);
        return f.isFile() && !f.isHidden();
    }

    public static boolean hasMultipleSdcards() {
        return StorageUtils.getStoragePaths().size() > 1;
    }

    public static SdcardInfo getSdcardInfo() {
        return new SdcardInfo();
    }

    public static boolean supportsExtraAction(String path) {
        File f = new File(path);
        return f.isFile() && f.canWrite();
    }
}
