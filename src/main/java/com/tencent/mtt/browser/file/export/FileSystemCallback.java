/*
 * Joins the page container and selection listener roles in one type, so one object can serve a
 * page as both.
 */
package com.tencent.mtt.browser.file.export;

import com.tencent.mtt.browser.file.export.ui.FilePageContainer;

public interface FileSystemCallback extends FilePageContainer, FileSelectionListener {
}
