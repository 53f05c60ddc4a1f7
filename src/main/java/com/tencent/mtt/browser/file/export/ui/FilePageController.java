package com.tencent.mtt.browser.file.export.ui;

/**
 * A bar's own controller, told when its page enters or leaves edit mode.
 */
public interface FilePageController {
    void enterEditMode();

    void exitEditMode();

    boolean isEditing();

    void refresh();
}
