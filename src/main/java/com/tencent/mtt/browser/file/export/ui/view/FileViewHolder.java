/*
 * A view holder that only records, in a final field, the style it was created with.
 */
package com.tencent.mtt.browser.file.export.ui.view;

import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;

public class FileViewHolder extends EditableViewHolder {
    public final int style;

    public FileViewHolder(int style) {
        this.style = style;
    }
}
