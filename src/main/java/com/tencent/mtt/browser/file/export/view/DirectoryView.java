/*
 * Keeps a stack of FileFolderView levels in mLevels, and only the last one is visible. addLevel
 * pushes a level with a FileCategoryAdapter presenter and hides the previous top. navigateTo
 * pushes several levels at once. onBackKey pops the top, shows the one below and refreshes the
 * bar. navigateTo and onBackKey cast mPresenter to FolderPresenter, whose constructor adds the
 * first level. startLoad, setPaused and setEditMode act on getTopLevel, so they need at least one
 * level.
 */
package com.tencent.mtt.browser.file.export.view;

import android.content.Context;

import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.export.FileSystemController;
import com.tencent.mtt.browser.file.export.page.FileCategoryAdapter;
import com.tencent.mtt.browser.file.export.view.presenter.FolderPresenter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage browsing: a stack of folder levels, of which only the top one shows.
 */
public class DirectoryView extends FileViewContainer {
    /**
     * The last element is the top and the only visible level. onBackKey never pops the bottom one.
     */
    final ArrayList<FileFolderView> mLevels = new ArrayList<FileFolderView>();

    public DirectoryView(Context context, FilePageParam param) {
        super(context, param);
    }

    public FileFolderView addLevel(FileSystemController controller, FilePageParam param) {
        FileFolderView level = new FileFolderView(getContext(), param, param.viewType, param.subPath);
        level.setPresenter(new FileCategoryAdapter(level.getItemContainer(), controller, param, param.viewType));
        // The current top is hidden before the new level is pushed, so only the new one shows.
        if (!mLevels.isEmpty()) {
            getTopLevel().setVisibility(GONE);
        }
        mLevels.add(level);
        addView(level);
        return level;
    }

    public void navigateTo(List<FilePageParam> params, boolean animate) {
        FileSystemController controller = ((FolderPresenter) mPresenter).controller;
        for (FilePageParam param : params) {
            FileFolderView level = addLevel(controller, param);
            // Every pushed level starts loading and, in select mode, enters edit mode, including
            // levels that a later push immediately hides.
            level.startLoad();
            if (controller.isSelectMode()) {
                level.enterEditMode();
            }
        }
        // The bar is refreshed once, after all levels are pushed, rather than once per level.
        controller.refreshBar();
    }

    public boolean onBackKey() {
        // With one level or none, the method returns false so the caller handles back itself.
        if (mLevels.size() <= 1) {
            return false;
        }
        removeView(mLevels.remove(mLevels.size() - 1));
        FileFolderView top = getTopLevel();
        top.setVisibility(VISIBLE);
        // Event 0 goes to the presenter of the level that has just become visible again.
        top.getPresenter().onEvent((byte) 0);
        ((FolderPresenter) mPresenter).controller.refreshBar();
        return true;
    }

    public FileFolderView getTopLevel() {
        return mLevels.isEmpty() ? null : mLevels.get(mLevels.size() - 1);
    }

    public FilePageParam getDirPageParam() {
        FileFolderView top = getTopLevel();
        // Falls back to this view's own param when the stack is empty.
        return top != null ? top.getPageParam() : mPageParam;
    }

    @Override
    public EditableRecyclerView getItemContainer() {
        FileFolderView top = getTopLevel();
        return top != null ? top.getItemContainer() : null;
    }

    @Override
    public void startLoad() {
        getTopLevel().startLoad();
    }

    @Override
    public void setPaused(boolean paused, int reason) {
        // super records the pause and informs this view's own presenter; the top level then gets
        // the same call for its own presenter.
        super.setPaused(paused, reason);
        getTopLevel().setPaused(paused, reason);
    }

    @Override
    public void setEditMode(boolean editMode) {
        // Only the top level's presenter delegate gets edit mode; this container's own presenter
        // is skipped.
        getTopLevel().setEditMode(editMode);
    }
}
