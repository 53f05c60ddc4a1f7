// Stand-in for the host app's storage helpers: the storage roots are the primary storage from Environment
// and the other mounted volumes of StorageManager.
package com.tencent.mtt.base.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.tencent.mtt.MttApplication;

import java.io.File;
import java.util.ArrayList;

public class StorageUtils {
    public static class StorageInfo {
        private final ArrayList<String> mPaths;

        StorageInfo(ArrayList<String> paths) {
            mPaths = paths;
        }

        public boolean isDefaultOnly() {
            return false;
        }

        public boolean hasSinglePath() {
            return mPaths.size() == 1;
        }

        public String getSinglePath() {
            return mPaths.get(0);
        }

        public boolean hasMultiplePaths() {
            return mPaths.size() > 1;
        }

        public ArrayList<String> getPaths() {
            return mPaths;
        }
    }

    public static boolean hasExtension(String name, String[] exts) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = name.substring(dot + 1);
        for (String e : exts) {
            if (e.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasStorage() {
        return hasSdcard();
    }

    public static boolean canWrite(File dir) {
        return dir.exists() && dir.isDirectory() && dir.canWrite();
    }

    public static File getInternalStorageDir() {
        File dir = Environment.getExternalStorageDirectory();
        return dir != null && dir.exists() ? dir : null;
    }

    public static boolean isInternalStorage(String path) {
        File dir = getInternalStorageDir();
        return dir != null && path != null && path.startsWith(dir.getAbsolutePath());
    }

    public static StorageInfo getStorageInfo() {
        return new StorageInfo(getStoragePaths());
    }

    public static ArrayList<String> getStoragePaths() {
        ArrayList<String> paths = new ArrayList<String>();
        File dir = getInternalStorageDir();
        if (hasSdcard() && dir != null) {
            paths.add(dir.getAbsolutePath());
        }
        StorageManager manager = (StorageManager) MttApplication.sContext.getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : manager.getStorageVolumes()) {
            File root = volume.getDirectory();
            if (root != null && Environment.MEDIA_MOUNTED.equals(volume.getState()) && !paths.contains(root.getAbsolutePath())) {
                paths.add(root.getAbsolutePath());
            }
        }
        return paths;
    }
}
