/*
 * The base of every page in the window. It holds the page param and the presenter, and turns view
 * lifecycle calls into presenter calls. startLoad sends event 2. setPaused picks pause or resume,
 * or deactivate or activate, from the reason. The edit-mode methods act on the list view from
 * getItemContainer, which is null in this base class. setEditMode, in contrast, goes to the
 * delegate of a FileCategoryAdapter presenter.
 */
package com.tencent.mtt.browser.file.export.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.export.page.FileAdapter;
import com.tencent.mtt.browser.file.export.page.FileCategoryAdapter;
import com.tencent.mtt.browser.file.export.page.FilePage;
import com.tencent.mtt.browser.file.export.view.presenter.PagePresenter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

/**
 * One page of the window: its param, its presenter and, for lists, the list view.
 */
public abstract class FileViewContainer extends LinearLayout {
    protected FilePageParam mPageParam;
    protected PagePresenter mPresenter = null;
    /**
     * Written by setPaused; nothing in this class reads it.
     */
    protected boolean mPaused = false;

    public FileViewContainer(Context context, FilePageParam param) {
        super(context);
        setOrientation(VERTICAL);
        mPageParam = param;
    }

    public FilePageParam getPageParam() {
        return mPageParam;
    }

    public PagePresenter getPresenter() {
        return mPresenter;
    }

    public void setPresenter(PagePresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * A null return makes enterEditMode and quitEditMode do nothing, which is the case for pages
     * without a list.
     */
    public EditableRecyclerView getItemContainer() {
        return null;
    }

    public void startLoad() {
        if (mPresenter != null) {
            // Event 2 is the first-load event of PagePresenter. Without a presenter, nothing is
            // sent.
            mPresenter.onEvent((byte) 2);
        }
    }

    /**
     * Loads again on every show, not only the first time.
     */
    public void onPageShown() {
        startLoad();
    }

    public void onPageExit() {
    }

    /**
     * Reason 1 is a page change, 2 the window going to or coming from the background.
     */
    public void setPaused(boolean paused, int reason) {
        // The flag is recorded for every presenter; only FilePage presenters also get a call.
        mPaused = paused;
        if (mPresenter instanceof FilePage) {
            FilePage page = (FilePage) mPresenter;
            // Reason 2 maps to onPause and onResume. Every other reason, including 1, maps to
            // onDeactivate and onActivate.
            if (reason == 2) {
                if (paused) {
                    page.onPause();
                } else {
                    page.onResume();
                }
            } else if (paused) {
                page.onDeactivate();
            } else {
                page.onActivate();
            }
        }
    }

    public void enterEditMode() {
        EditableRecyclerView list = getItemContainer();
        // The current state is checked first, so a repeated call does not enter edit mode again.
        if (list != null && !list.isEditMode()) {
            list.enterEditMode();
        }
    }

    public void quitEditMode() {
        EditableRecyclerView list = getItemContainer();
        if (list != null && list.isEditMode()) {
            list.quitEditMode();
        }
    }

    /**
     * Touches neither the list view nor any presenter other than a FileCategoryAdapter, and it
     * also does nothing when that adapter's delegate is null.
     */
    public void setEditMode(boolean editMode) {
        if (mPresenter instanceof FileCategoryAdapter) {
            FileAdapter delegate = ((FileCategoryAdapter) mPresenter).delegate;
            if (delegate != null) {
                if (editMode) {
                    delegate.onEnterEditMode();
                } else {
                    delegate.onExitEditMode();
                }
            }
        }
    }

    /**
     * The type argument is ignored; the view only redraws.
     */
    public void onSkinChanged(int type) {
        invalidate();
    }
}
