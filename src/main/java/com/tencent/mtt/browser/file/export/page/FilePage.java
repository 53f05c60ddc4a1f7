/*
 * Page callbacks on top of PagePresenter for taking data, reporting content and following
 * activation, resume, pause and visibility changes.
 */
package com.tencent.mtt.browser.file.export.page;

import com.tencent.mtt.browser.file.export.FileDataInfo;
import com.tencent.mtt.browser.file.export.view.presenter.PagePresenter;

public interface FilePage extends PagePresenter {
    void setData(FileDataInfo info);

    boolean hasContent();

    void onActivate();

    void onDeactivate();

    void onResume();

    void onPause();

    void onVisibilityChanged(boolean visible);
}
