/*
 * Contract between a list page and the editable recycler view: row count, heights and types, view
 * holders and extra views, click and selection events, grid span and spacing, data loading, page
 * lifecycle and edit mode. A row's type from getItemType is the same kind of value that
 * createViewHolder and bindViewHolder receive.
 */
package com.tencent.mtt.browser.file.export.page;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.base.functionwindow.FunctionPages.PageInfo;
import com.tencent.mtt.browser.file.export.FileDataInfo;
import com.tencent.mtt.browser.file.export.FileSelectionListener;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;

/**
 * A page that PageFactory creates: the rows of one list and its bars.
 */
public interface FileAdapter<T> {
    PageInfo getPageInfo(int index);

    void addSelectionListener(FileSelectionListener listener);

    int getItemCount();

    int getItemHeight(int position);

    int getTotalHeight();

    int getItemType(int position);

    EditableViewHolder createViewHolder(ViewGroup parent, int type);

    void bindViewHolder(EditableViewHolder holder, int position, int type);

    /**
     * Extra views have their own create, bind and unbind steps, apart from the item rows.
     */
    View createExtraView(ViewGroup parent, int type);

    void bindExtraView(EditableAdapter.ExtraViewHolder holder, int position, int type);

    void unbindExtraView(EditableAdapter.ExtraViewHolder holder, int position, int type);

    void onItemChanged(EditableRecyclerView.RecyclerHolder holder, int position, int yOffset);

    void onItemClick(View convertView, int position, EditableViewHolder holder);

    void onItemLongClick(View v, int position, EditableViewHolder holder);

    void onItemSelected(View itemView, int pos, boolean selected);

    int getGridSpan(int position);

    int getSpacing(int viewType, int row);

    int getTopOffset();

    int getEmptyTextId();

    int getTitleResId();

    /**
     * reload, setData, onDataLoaded, refresh and refreshViews make up the data path; hasContent
     * and isDirty report the page's data state.
     */
    void reload();

    boolean hasContent();

    void setData(FileDataInfo info);

    void onDataLoaded();

    void refresh();

    void refreshViews();

    void onPageActive();

    void onPageDeactive();

    void onPageDestroy();

    void onResume();

    void onPause();

    void onEnterEditMode();

    void onExitEditMode();

    /**
     * In FolderPage, true deletes the selected files and false leaves edit mode.
     */
    void applyEdit(boolean apply);

    boolean isDirty();
}
