/*
 * Receives the entries a page selects or unselects, as lists so one call can carry several.
 */
package com.tencent.mtt.browser.file.export;

import com.tencent.mtt.browser.file.FSFileInfo;

import java.util.List;

public interface FileSelectionListener {
    void onFileSelected(List<FSFileInfo> infoList);

    void onFileUnSelected(List<FSFileInfo> infoList);
}
