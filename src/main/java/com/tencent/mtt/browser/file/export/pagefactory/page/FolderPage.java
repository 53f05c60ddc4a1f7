/*
 * Serves the rows of a list page and handles their types, binding, folder navigation, selection
 * and deletion. reload picks the source by whether the param has a path, and setFileList narrows a
 * cached list to the file type the page type maps to. Clicking a folder row opens a new folder
 * param that keeps this page's category and flags. A pause marks the page dirty, and applyEdit
 * either deletes the checked files through FileOperationManager or leaves edit mode.
 */
package com.tencent.mtt.browser.file.export.pagefactory.page;

import android.view.View;

import com.file.R;
import com.tencent.mtt.base.functionwindow.FunctionPages.PageInfo;
import com.tencent.mtt.base.functionwindow.FunctionWindowController;
import com.tencent.mtt.base.res.ResourceUtils;
import com.tencent.mtt.browser.file.FSFileInfo;
import com.tencent.mtt.browser.file.FileInfoUtils;
import com.tencent.mtt.browser.file.FilePageHelper;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.FilePageParamFactory;
import com.tencent.mtt.browser.file.export.FileDataInfo;
import com.tencent.mtt.browser.file.export.FileOperationManager;
import com.tencent.mtt.browser.file.export.FileSystemController;
import com.tencent.mtt.browser.file.export.ui.FileToolbarView;
import com.tencent.mtt.browser.file.export.ui.view.FileListItemView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The list page: a folder's entries when the param has a path, else the cached files of the
 * param's category.
 */
public class FolderPage extends BaseFileExportPage implements View.OnClickListener {
    /**
     * Set by onPause, cleared by reload, and reported by isDirty.
     */
    boolean dirty = false;
    /**
     * Built once and reused by each later createPage, so rebuilding the first page doesn't make a
     * new bar.
     */
    FileToolbarView barController = null;

    public FolderPage(FileSystemController controller, FilePageParam params, EditableRecyclerView listView) {
        super(controller, params, listView);
        // The controller gets every selection change this page reports.
        addSelectionListener(controller);
    }

    @Override
    protected PageInfo createPage(FilePageParam params) {
        // In edit mode the bar is kept, with the title the window gave it.
        if (firstPage == null || !controller.isEditMode()) {
            initFirstPage();
            if (barController == null) {
                barController = new FileToolbarView(controller.mContext);
            }
            firstPage.controller = barController;
            // A page that chooses a folder gets the button (id 1) that picks the open one.
            if (params.category == 11 || params.category == 12) {
                firstPage.rightButtonId = 1;
            }
        }
        return firstPage;
    }

    public void setSelectedCount(int count) {
        // E.g. three selected files give the select text followed by (3) and an enabled button;
        // zero gives the bare text and a disabled button.
        secondPage.confirmText = ResourceUtils.getString(R.string.file_select_title) + (count > 0 ? "(" + count + ")" : "");
        secondPage.confirmEnabled = count > 0;
        secondPage.clickListener = this;
        // Pushes both page infos to the window at the current index so the new text shows.
        controller.updatePage(firstPage, secondPage, controller.getCurrentPageIndex());
    }

    @Override
    public void onClick(View v) {
        // The confirm button hands the selection to the controller; the edit-delete id starts the
        // controller's delete flow.
        if (v.getId() == R.id.confirm_btn) {
            controller.processSelectedFiles();
        } else if (v.getId() == FunctionWindowController.ID_EDIT_DELETE) {
            controller.onDeleteBtnPressed();
        }
    }

    @Override
    public void reload() {
        // Cleared first, so a reload after a pause counts as caught up.
        dirty = false;
        if (pageParam.path != null) {
            // The folder listing is used as it comes, folders first and unfiltered by type.
            fileList = FileInfoUtils.listFolder(pageParam.path);
        } else {
            super.reload();
        }
    }

    @Override
    protected void setFileList(List<FSFileInfo> files) {
        // E.g. page type 34 gives type 2, so only images stay; page type 42 gives -1, which
        // matches no file, so the other tile keeps just what the second test lets through.
        byte fileType = FilePageParam.getFileType(pageParam.pageType);
        ArrayList<FSFileInfo> list = new ArrayList<FSFileInfo>();
        for (FSFileInfo info : files) {
            // The "other" tile also lists files of type 0, as it counts them.
            if (info.fileType == fileType || (pageParam.pageType == 42 && info.fileType == FilePageParam.FILE_TYPE_OTHER)) {
                list.add(info);
            }
        }
        // The field is replaced with a new list rather than changed in place.
        fileList = list;
    }

    @Override
    protected List<FSFileInfo> getFiles() {
        return fileList;
    }

    @Override
    public int getPageType() {
        return pageParam.pageType;
    }

    @Override
    public int getTitleResId() {
        // Folder pages always show the storage title; others get their tile's title from
        // FilePageHelper.
        return pageParam.path != null ? R.string.file_sdcard : FilePageHelper.getTitleResId(pageParam.pageType);
    }

    /**
     * Separators are type 1; in select mode file rows are plain checkable items (3), else rows are
     * detailed ones (4), which select mode leaves uncheckable so that a folder tap opens it.
     */
    @Override
    public int getItemType(int position) {
        if ("__.separator".equals(fileList.get(position).path)) {
            return 1;
        }
        return controller.isSelectMode() && !fileList.get(position).isDirectory ? 3 : 4;
    }

    @Override
    public void bindViewHolder(EditableViewHolder holder, int position, int type) {
        // Positions out of range and holders whose content is not a FileListItemView are left
        // unbound.
        if (position < 0 || position >= fileList.size() || !(holder.contentView instanceof FileListItemView)) {
            return;
        }
        FileListItemView listItem = (FileListItemView) holder.contentView;
        FSFileInfo fileInfo = fileList.get(position);
        listItem.bindFileInfo(fileInfo);
        bindItemActions(listItem, fileInfo);
    }

    protected void bindItemActions(FileListItemView listItem, FSFileInfo fileInfo) {
        // Runs on each bind, so rows that are rebound pick up the current select mode.
        listItem.updateActions();
        listItem.setActionEnabled(!controller.isSelectMode());
    }

    /**
     * A folder row opens the folder as the next level of the storage page.
     */
    @Override
    public void onItemClick(View convertView, int position, EditableViewHolder holder) {
        // File rows and positions out of range do nothing here.
        if (position < 0 || position >= fileList.size() || !fileList.get(position).isDirectory) {
            return;
        }
        FSFileInfo info = fileList.get(position);
        // Category and selectable are copied so a deeper folder keeps them, including category 11
        // or 12, which createPage checks for the pick button.
        FilePageParam param = FilePageParamFactory.createFolderPageParam(info.name, info.path, pageParam.editable);
        param.category = pageParam.category;
        param.selectable = pageParam.selectable;
        controller.navToDir(param);
    }

    @Override
    public void onItemSelected(View itemView, int pos, boolean selected) {
        // Listeners take lists, so the single row is wrapped in a one-item list.
        ArrayList<FSFileInfo> list = new ArrayList<FSFileInfo>(1);
        list.add(fileList.get(pos));
        notifySelectionChanged(list, selected);
    }

    @Override
    public void onItemLongClick(View v, int position, EditableViewHolder holder) {
    }

    @Override
    public void onItemChanged(EditableRecyclerView.RecyclerHolder holder, int position, int yOffset) {
    }

    @Override
    public int getGridSpan(int position) {
        return 1;
    }

    @Override
    public int getSpacing(int viewType, int row) {
        return 0;
    }

    @Override
    public int getTopOffset() {
        return 0;
    }

    @Override
    public boolean hasContent() {
        // Null means not loaded yet; an empty list still counts as content.
        return fileList != null;
    }

    @Override
    public void setData(FileDataInfo info) {
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void refreshViews() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Files may change while the window is away, so the page reloads when it comes back.
     */
    @Override
    public void onPause() {
        dirty = true;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    /**
     * true deletes the checked files; false drops the edit.
     */
    @Override
    public void applyEdit(boolean apply) {
        if (apply) {
            // The controller is passed as the delete callback, so a failure count reaches it as a
            // message bundle.
            FileOperationManager.getInstance().deleteFiles(getSelectedFiles(), controller);
        } else if (listView != null) {
            // With no list view, false does nothing.
            listView.quitEditMode();
        }
    }
}
