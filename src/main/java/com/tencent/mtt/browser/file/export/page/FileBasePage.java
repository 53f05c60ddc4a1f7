/*
 * Default base for pages that own a FileCategoryView: it keeps the controller, the page param and
 * a main-thread handler, and gives each FilePage callback an empty or false default for subclasses
 * to override. Messages reach handleMessage on the main looper, so showItems and refreshItems run
 * there whatever thread sent them. A finished scan is passed on as event 4.
 */
package com.tencent.mtt.browser.file.export.page;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.base.functionwindow.FunctionToolbar;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.export.FileDataInfo;
import com.tencent.mtt.browser.file.export.FileSystemController;
import com.tencent.mtt.browser.file.export.ui.FilePageContainer;
import com.tencent.mtt.browser.file.export.view.FileCategoryView;

/**
 * Base of the pages that fill their own view. Message 3 tells the view that the first load is
 * done, message 4 that the items changed.
 */
public abstract class FileBasePage implements FilePage, Handler.Callback {
    protected FilePageContainer controller;
    protected FileSystemController pageController;
    protected FilePageParam pageParam;
    /**
     * Built on the main looper with this page as its callback, so messages sent from worker
     * threads are handled on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), this);
    protected FunctionToolbar.ToolbarParams toolbar;
    protected FunctionToolbar.ToolbarParams modeToolbar;
    public FileCategoryView view;

    public FileBasePage(FileSystemController controller, FilePageParam param) {
        this.pageController = controller;
        this.pageParam = param;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 3 is dropped while view is null; every message is reported as handled, so none
        // falls through to the handler's own handleMessage.
        if (msg.what == 3 && view != null) {
            view.showItems();
        } else if (msg.what == 4) {
            refreshItems();
        }
        return true;
    }

    public FunctionToolbar.ToolbarParams getToolbar() {
        // Each call builds a new toolbar and stores it in the field, replacing the last one, with
        // the page param's title.
        toolbar = new FunctionToolbar.ToolbarParams();
        toolbar.title = pageParam.title;
        return toolbar;
    }

    public FunctionToolbar.ToolbarParams getToolbarForMode(int mode) {
        modeToolbar = new FunctionToolbar.ToolbarParams();
        return modeToolbar;
    }

    public void refreshItems() {
    }

    public void release() {
    }

    @Override
    public void applyEdit(boolean apply) {
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onScanStart() {
    }

    @Override
    public void onScanEnd() {
        // Forwards the end of a scan as event 4; onScanStart does nothing.
        onEvent((byte) 4);
    }

    @Override
    public void setData(FileDataInfo info) {
    }

    @Override
    public boolean hasContent() {
        // The base reports no content until a subclass says otherwise.
        return false;
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }
}
