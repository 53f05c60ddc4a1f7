/*
 * The presenter of a DirectoryView. The constructor casts the view to DirectoryView, so any other
 * view type throws, and then adds the first folder level. Every call except setController goes to
 * the presenter of the current top level. That presenter is looked up again on each call, so after
 * navigateTo or a back press, calls reach the new top without any re-registration.
 */
package com.tencent.mtt.browser.file.export.view.presenter;

import android.content.Intent;

import com.tencent.mtt.base.functionwindow.FunctionToolbar;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.export.FileSystemController;
import com.tencent.mtt.browser.file.export.ui.FilePageContainer;
import com.tencent.mtt.browser.file.export.view.DirectoryView;
import com.tencent.mtt.browser.file.export.view.FileViewContainer;

/**
 * The presenter of a DirectoryView: it hands every call on to the open folder level.
 */
public class FolderPresenter implements PagePresenter {
    /**
     * Public because DirectoryView reads it when pushing or popping levels.
     */
    public final FileSystemController controller;
    final DirectoryView mView;

    public FolderPresenter(FileSystemController controller, FilePageParam param, FileViewContainer view) {
        this.controller = controller;
        mView = (DirectoryView) view;
        mView.addLevel(controller, param);
    }

    public PagePresenter getDelegatePresenter() {
        // Looked up on every call rather than stored, so the result follows the stack as levels
        // are pushed and popped.
        return mView.getTopLevel().getPresenter();
    }

    @Override
    public void onEvent(byte eventType) {
        getDelegatePresenter().onEvent(eventType);
    }

    @Override
    public FunctionToolbar.ToolbarParams getToolbar() {
        return getDelegatePresenter().getToolbar();
    }

    @Override
    public FunctionToolbar.ToolbarParams getToolbarForMode(int mode) {
        return getDelegatePresenter().getToolbarForMode(mode);
    }

    /**
     * The container is neither stored nor passed to the folder levels.
     */
    @Override
    public void setController(FilePageContainer container) {
    }

    @Override
    public void applyEdit(boolean apply) {
        getDelegatePresenter().applyEdit(apply);
    }

    @Override
    public boolean isDirty() {
        return getDelegatePresenter().isDirty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getDelegatePresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScanStart() {
        getDelegatePresenter().onScanStart();
    }

    @Override
    public void onScanEnd() {
        getDelegatePresenter().onScanEnd();
    }
}
