/*
 * Rebuilds the shared file cache by walking each storage root depth first and collecting only
 * plain files, then hands the whole list to FileDataManager in one setFiles call. The loading flag
 * is raised before the walk and cleared in finally, so it drops even when listing throws, and the
 * cache then keeps its old contents.
 */
package com.tencent.mtt.browser.file;

import com.tencent.mtt.base.utils.StorageUtils;
import com.tencent.mtt.browser.file.data.FileDataManager;

import java.util.ArrayList;

public class FileDataLoader {
    public static void load() {
        FileDataManager manager = FileDataManager.getInstance();
        manager.setLoading(true);
        try {
            ArrayList<FSFileInfo> list = new ArrayList<FSFileInfo>();
            for (String root : StorageUtils.getStoragePaths()) {
                walk(root, list);
            }
            manager.setFiles(list);
        } finally {
            manager.setLoading(false);
        }
    }

    private static void walk(String dir, ArrayList<FSFileInfo> list) {
        // listFolder skips hidden entries and gives an empty list for a folder it can't read, so
        // such a folder adds nothing.
        for (FSFileInfo info : FileInfoUtils.listFolder(dir)) {
            if (info.isDirectory) {
                walk(info.path, list);
            } else {
                list.add(info);
            }
        }
    }
}
