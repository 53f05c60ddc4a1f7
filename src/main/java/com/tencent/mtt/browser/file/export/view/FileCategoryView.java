/*
 * Lays out the category page from a FileCategoryPage presenter. Grid tiles go in rows of
 * getSpanCount, followed by each list view and each extra view added directly. setPresenter gives
 * a FileBasePage presenter a back reference to this view. showItems and onPageExit cast mPresenter
 * and need a presenter of those types.
 */
package com.tencent.mtt.browser.file.export.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.export.page.FileBasePage;
import com.tencent.mtt.browser.file.export.page.FileCategoryPage;
import com.tencent.mtt.browser.file.export.view.presenter.PagePresenter;

/**
 * The category page: rows of tiles, then the storage entries, then the app entries.
 */
public class FileCategoryView extends FileViewContainer {
    public FileCategoryView(Context context, FilePageParam param) {
        super(context, param);
    }

    @Override
    public void setPresenter(PagePresenter presenter) {
        super.setPresenter(presenter);
        // Only FileBasePage presenters receive the back reference; any other presenter is just
        // stored.
        if (presenter instanceof FileBasePage) {
            ((FileBasePage) presenter).view = this;
        }
    }

    public void showItems() {
        FileCategoryPage page = (FileCategoryPage) mPresenter;
        // Everything is removed first, so each call rebuilds the layout from the page's current
        // counts.
        removeAllViews();
        int span = page.getSpanCount();
        LinearLayout row = null;
        for (int i = 0; i < page.getGridCount(); i++) {
            // A new row starts at every multiple of span. For example, with span 4 and 6 tiles,
            // the first row holds 4 and the second holds 2. A span of 0 with any tiles throws
            // ArithmeticException.
            if (i % span == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            // Width 0 with weight 1 splits a row's width evenly among its tiles, so a partial
            // row's tiles are wider.
            row.addView(page.getGridView(i), new LinearLayout.LayoutParams(0, page.getItemHeight(), 1));
        }
        for (int i = 0; i < page.getListCount(); i++) {
            addView(page.getListView(i));
        }
        for (int i = 0; i < page.getExtraCount(); i++) {
            addView(page.getExtraView(i));
        }
    }

    @Override
    public void onPageExit() {
        ((FileBasePage) mPresenter).release();
    }
}
