/*
 * A list page with the title and empty tip of a FileContentView stacked above an
 * EditableRecyclerView. When the presenter is a FileCategoryAdapter, setPresenter connects it to
 * the content view in both directions. That lets the content view's onLoadFinished reach the
 * adapter. getItemContainer exposes the list, so the inherited edit-mode methods act on it.
 */
package com.tencent.mtt.browser.file.export.view;

import android.content.Context;

import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.export.page.FileCategoryAdapter;
import com.tencent.mtt.browser.file.export.ui.FileContentView;
import com.tencent.mtt.browser.file.export.view.presenter.PagePresenter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

/**
 * A list page: the title and empty tip above the rows.
 */
public class FileFolderView extends FileViewContainer {
    final FileContentView mContentView;
    final EditableRecyclerView mListView;
    final byte mViewType;
    final String mSubPath;

    public FileFolderView(Context context, FilePageParam param, byte viewType, String subPath) {
        super(context, param);
        mViewType = viewType;
        mSubPath = subPath;
        mListView = new EditableRecyclerView(context);
        mContentView = new FileContentView(context);
        addView(mContentView);
        addView(mListView);
    }

    @Override
    public void setPresenter(PagePresenter presenter) {
        super.setPresenter(presenter);
        // Other presenter types are stored but never connected to the content view.
        if (presenter instanceof FileCategoryAdapter) {
            ((FileCategoryAdapter) presenter).setPageController(mContentView);
            // Without this, FileContentView.onLoadFinished would find a null adapter and do
            // nothing.
            mContentView.adapter = (FileCategoryAdapter) presenter;
        }
    }

    @Override
    public EditableRecyclerView getItemContainer() {
        return mListView;
    }
}
