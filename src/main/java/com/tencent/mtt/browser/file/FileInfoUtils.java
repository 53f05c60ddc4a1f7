/*
 * Turns java.io.File entries into FSFileInfo values and sorts files into types by extension.
 * listFolder and getGroupFiles both build entries through createFileInfo, which uses getFileType,
 * so a file gets the same type whichever way it is listed.
 */
package com.tencent.mtt.browser.file;

import com.tencent.mtt.base.utils.FileTypes;
import com.tencent.mtt.base.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileInfoUtils {
    public static ArrayList<FSFileInfo> getGroupFiles(FSFileInfo info) {
        // Returns null, not an empty list, when the entry has no group folder or that folder can't
        // be listed; an empty list means the folder holds no matching file.
        File[] files = info.groupInfo != null ? new File(info.groupInfo).listFiles() : null;
        if (files == null) {
            return null;
        }
        ArrayList<FSFileInfo> list = new ArrayList<FSFileInfo>();
        for (File f : files) {
            // Only plain files whose extension gives the group entry's type are kept; e.g. a group
            // of type 2 lists just the image files of its folder.
            if (f.isFile() && getFileType(f.getName()) == info.fileType) {
                list.add(createFileInfo(f));
            }
        }
        return list;
    }

    public static FSFileInfo createFileInfo(File file) {
        FSFileInfo info = new FSFileInfo();
        info.path = file.getAbsolutePath();
        info.name = file.getName();
        info.size = file.length();
        info.modifiedDate = file.lastModified();
        info.isDirectory = file.isDirectory();
        // Folders always get type 0, so they never land in a category of their own.
        info.fileType = info.isDirectory ? FilePageParam.FILE_TYPE_OTHER : getFileType(info.name);
        return info;
    }

    /** Extensions by file type, indexed by the FilePageParam.FILE_TYPE_* values. */
    static final String[][] TYPE_EXTENSIONS = {null, FileTypes.Extensions.APK, FileTypes.Extensions.IMAGE,
            FileTypes.Extensions.VIDEO, FileTypes.Extensions.AUDIO, FileTypes.Extensions.DOCUMENT,
            FileTypes.Extensions.ARCHIVE, FileTypes.Extensions.WEB};

    public static byte getFileType(String name) {
        // Types are tried from 1 upward and the first table holding the extension wins, so an
        // extension listed twice takes the lower type; slot 0 is null and is never passed to
        // hasExtension.
        for (byte type = 1; type < TYPE_EXTENSIONS.length; type++) {
            if (StorageUtils.hasExtension(name, TYPE_EXTENSIONS[type])) {
                return type;
            }
        }
        return FilePageParam.FILE_TYPE_OTHER;
    }

    public static ArrayList<FSFileInfo> listFolder(String path) {
        ArrayList<FSFileInfo> list = new ArrayList<FSFileInfo>();
        File[] files = new File(path).listFiles();
        // A missing or unreadable folder gives an empty list rather than null.
        if (files == null) {
            return list;
        }
        for (File f : files) {
            if (!f.isHidden()) {
                list.add(createFileInfo(f));
            }
        }
        Collections.sort(list, new Comparator<FSFileInfo>() {
            @Override
            public int compare(FSFileInfo a, FSFileInfo b) {
                // Folders sort before files, and names within each group compare ignoring case;
                // e.g. folder "docs" with files "b.txt" and "A.txt" sorts as docs, A.txt, b.txt.
                if (a.isDirectory != b.isDirectory) {
                    return a.isDirectory ? -1 : 1;
                }
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        return list;
    }
}
