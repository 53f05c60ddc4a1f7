/*
 * Declares a single query, isBusy, for the holder of a page. PagePresenter.setController receives
 * it.
 */
package com.tencent.mtt.browser.file.export.ui;

public interface FilePageContainer {
    boolean isBusy();
}
