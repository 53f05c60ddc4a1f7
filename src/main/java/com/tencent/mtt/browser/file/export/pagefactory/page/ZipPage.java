/*
 * Reads the archive at pageParam.path with java.util.zip and turns every entry into an FSFileInfo
 * row, so the inherited list shows the archive's contents rather than a folder's. reload rebuilds
 * the whole list each time it is called, and getTitleResId gives the page the archive category
 * title.
 */
package com.tencent.mtt.browser.file.export.pagefactory.page;

import com.file.R;
import com.tencent.mtt.browser.file.FSFileInfo;
import com.tencent.mtt.browser.file.FileInfoUtils;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.export.FileSystemController;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The entries of the archive at the param's path.
 */
public class ZipPage extends FolderPage {
    public ZipPage(FileSystemController controller, FilePageParam params, EditableRecyclerView listView) {
        super(controller, params, listView);
    }

    @Override
    public void reload() {
        // The dirty flag is cleared before reading, so it reads false even when opening the
        // archive fails.
        dirty = false;
        ArrayList<FSFileInfo> list = new ArrayList<FSFileInfo>();
        // Try-with-resources closes the ZipFile whether the loop finishes or throws. If the file
        // can't be opened, nothing is added and the page ends up with an empty list.
        try (ZipFile zip = new ZipFile(pageParam.path)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                FSFileInfo info = new FSFileInfo();
                info.name = entry.getName();
                // The row path is the archive path with the entry name appended. For example,
                // "/sdcard/a.zip" and the entry "docs/b.txt" give "/sdcard/a.zip/docs/b.txt",
                // which is not a path on disk.
                info.path = pageParam.path + "/" + entry.getName();
                // ZipEntry.getSize and getTime return -1 when the archive does not record a value,
                // so size and modifiedDate can be -1.
                info.size = entry.getSize();
                info.modifiedDate = entry.getTime();
                info.isDirectory = entry.isDirectory();
                info.fileType = FileInfoUtils.getFileType(entry.getName());
                list.add(info);
            }
        } catch (IOException e) {
        }
        // The list is assigned after the try, so an IOException partway through still publishes
        // the entries read up to that point.
        fileList = list;
    }

    @Override
    public int getTitleResId() {
        return R.string.file_category_archive;
    }
}
