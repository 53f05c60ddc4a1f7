/*
 * Stores mode and source bytes without drawing anything from them. It sums the sizes of picked
 * files into one summary line. It keeps its own edit flag through the FilePageController calls;
 * entering or leaving edit mode changes only that flag, while enableEdit and disableEdit only
 * toggle the view's enabled state.
 */
package com.tencent.mtt.browser.file.export.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.TextView;

import com.file.R;
import com.tencent.mtt.browser.file.FSFileInfo;

import java.util.List;

/**
 * The custom view of a page's bar: in mode 7 it tells what is picked for sending. As a bar's
 * controller it follows the page's edit mode.
 */
public class FileToolbarView extends TextView implements FilePageController {
    public byte mode;
    public byte source;
    /**
     * Only enterEditMode and exitEditMode write this flag, and isEditing returns it unchanged.
     */
    boolean editing = false;

    public FileToolbarView(Context context) {
        super(context);
    }

    /**
     * Only records both values. Neither the text nor the drawing changes until something else
     * calls setSelectedInfo or refresh.
     */
    public void setMode(byte mode, byte source) {
        this.mode = mode;
        this.source = source;
    }

    public void enableEdit() {
        setEnabled(true);
    }

    public void disableEdit() {
        setEnabled(false);
    }

    /**
     * Adds up every file's size and formats the total for display. For example, files of 1024 and
     * 2048 bytes give a total of 3072. An empty list shows a count of 0 and a size of 0.
     */
    public void setSelectedInfo(List<FSFileInfo> files, String title) {
        long size = 0;
        for (FSFileInfo info : files) {
            size += info.size;
        }
        setText(getResources().getString(R.string.file_selected_info, title, files.size(),
                Formatter.formatFileSize(getContext(), size)));
    }

    @Override
    public void enterEditMode() {
        editing = true;
    }

    @Override
    public void exitEditMode() {
        editing = false;
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    @Override
    public void refresh() {
        // Only requests a redraw; the text stays the same.
        invalidate();
    }
}
