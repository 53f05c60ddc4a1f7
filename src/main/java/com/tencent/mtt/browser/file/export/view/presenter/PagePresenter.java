package com.tencent.mtt.browser.file.export.view.presenter;

import android.content.Intent;

import com.tencent.mtt.base.functionwindow.FunctionToolbar;
import com.tencent.mtt.browser.file.export.ui.FilePageContainer;

/**
 * What the window asks of a page. Event 2 is the first load, 4 a forced reload.
 */
public interface PagePresenter {
    void onEvent(byte eventType);

    FunctionToolbar.ToolbarParams getToolbar();

    FunctionToolbar.ToolbarParams getToolbarForMode(int mode);

    void setController(FilePageContainer controller);

    void applyEdit(boolean apply);

    boolean isDirty();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onScanStart();

    void onScanEnd();
}
