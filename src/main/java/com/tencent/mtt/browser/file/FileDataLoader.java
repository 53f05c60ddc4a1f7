package com.tencent.mtt.browser.file;

import com.tencent.mtt.base.utils.StorageUtils;
import com.tencent.mtt.browser.file.data.FileDataManager;

import java.io.File;
import java.util.ArrayList;

public class FileDataLoader {
    public static void load() {
        FileDataManager manager = FileDataManager.getInstance();
        manager.setLoading(true);
        try {
            ArrayList<FSFileInfo> list = new ArrayList<FSFileInfo>();
            for (String root : StorageUtils.getStoragePaths()) {
                walk(new File(root), list);
            }
            manager.setFiles(list);
        } finally {
            manager.setLoading(false);
        }
    }

    private static void walk(File dir, ArrayList<FSFileInfo> list) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isHidden()) {
                continue;
            }
            if (f.isDirectory()) {
                walk(f, list);
            } else if (f.isFile()) {
                list.add(FileInfoUtils.createFileInfo(f));
            }
        }
    }
}
