/*
 * A FolderPage subclass that changes only how a new file list is stored. It keeps its own
 * ArrayList copy instead of the list it is given.
 */
package com.tencent.mtt.browser.file.export.ui.page.impl;

import com.tencent.mtt.browser.file.FSFileInfo;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.export.FileSystemController;
import com.tencent.mtt.browser.file.export.pagefactory.page.FolderPage;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every cached file.
 */
public class DefaultFilePage extends FolderPage {
    public DefaultFilePage(FileSystemController controller, FilePageParam params, EditableRecyclerView listView) {
        super(controller, params, listView);
    }

    /**
     * The ArrayList copy constructor gives fileList its own list, so later adds or removes on the
     * caller's list don't reach this page. The FSFileInfo objects themselves are still shared.
     */
    @Override
    protected void setFileList(List<FSFileInfo> files) {
        fileList = new ArrayList<FSFileInfo>(files);
    }
}
