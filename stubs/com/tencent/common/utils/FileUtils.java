// Stand-in for the host app's file helpers: real moves, copies and deletes on java.io.File.
package com.tencent.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static boolean copyMoveFile(String src, String dst) {
        File s = new File(src);
        if (s.renameTo(new File(dst))) {
            return true;
        }
        return copyFile(s, new File(dst)) && s.delete();
    }

    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean renameTo(File src, File dst) {
        return src.renameTo(dst);
    }

    public static boolean copyFolder(String src, String dst) {
        File s = new File(src);
        File d = new File(dst);
        if (!s.isDirectory()) {
            return copyFile(s, d);
        }
        if (!d.isDirectory() && !d.mkdirs()) {
            return false;
        }
        String[] names = s.list();
        if (names == null) {
            return false;
        }
        for (String name : names) {
            if (!copyFolder(src + File.separator + name, dst + File.separator + name)) {
                return false;
            }
        }
        return true;
    }

    public static void delete(File file) throws Exception {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete()) {
            throw new Exception("delete failed: " + file);
        }
    }

    private static boolean copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
