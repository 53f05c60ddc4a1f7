/*
 * Extends FolderPage and overrides nothing, so it behaves exactly as FolderPage does; its
 * constructor only passes along the controller, param and list view.
 */
package com.tencent.mtt.browser.file.export.pagefactory.page;

import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.export.FileSystemController;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

public class SelectSdcardPage extends FolderPage {
    public SelectSdcardPage(FileSystemController controller, FilePageParam params, EditableRecyclerView listView) {
        super(controller, params, listView);
    }
}
