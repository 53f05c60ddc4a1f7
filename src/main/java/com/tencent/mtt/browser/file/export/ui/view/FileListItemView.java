/*
 * One file row. It is set up in two stages: the constructor and setters only record style, flags
 * and action codes, and initLayout creates the child views. Because of that, the bind methods,
 * setActionEnabled, updateActions, setIconVisible and the edit-mode methods must be called after
 * initLayout, since the views are null until then. showDetail is read only inside initLayout, so
 * it has to be set before that call. bindFileInfo fills in the name, the icon and the size-or-date
 * line; updateActions turns the action codes into label text.
 */
package com.tencent.mtt.browser.file.export.ui.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.file.R;
import com.tencent.mtt.browser.file.FSFileInfo;
import com.tencent.mtt.browser.file.info.FileExtraInfo;

/**
 * A file row: check box, icon, name, detail (size or date), extra info and the row's actions.
 */
public class FileListItemView extends LinearLayout {
    /** Icons by file type, as on the category tiles. */
    static final int[] TYPE_ICONS = {R.drawable.filesystem_grid_icon_other, R.drawable.filesystem_grid_icon_apk,
            R.drawable.filesystem_grid_icon_photo, R.drawable.filesystem_grid_icon_movie,
            R.drawable.filesystem_grid_icon_music, R.drawable.filesystem_grid_icon_text,
            R.drawable.filesystem_grid_icon_zip, R.drawable.filesystem_grid_icon_web};

    public final int style;
    public boolean showCheckBox = false;
    /**
     * Read only when initLayout runs; changing it later leaves the detail line's visibility as it
     * is.
     */
    public boolean showDetail = false;
    public byte itemStyle;
    public CheckBox checkBox;
    public ImageView iconView;
    public TextView nameView;
    public TextView detailView;
    public TextView extraView;
    public TextView actionView;
    /**
     * Starts empty, so updateActions called before setActions shows blank text.
     */
    byte[] actions = new byte[0];
    byte[] moreActions = new byte[0];
    boolean actionEnabled = true;

    public FileListItemView(Context context, int style) {
        super(context);
        this.style = style;
    }

    /**
     * A varargs call with an existing array stores that same array, so later changes to it appear
     * at the next updateActions.
     */
    public void setActions(byte... actions) {
        this.actions = actions;
    }

    public void setMoreActions(byte... actions) {
        this.moreActions = actions;
    }

    public void setItemStyle(byte style) {
        itemStyle = style;
    }

    /**
     * Each call creates and adds a fresh set of child views. Calling it twice leaves the first set
     * in place and points the fields at the second set.
     */
    public void initLayout() {
        Context context = getContext();
        checkBox = new CheckBox(context);
        checkBox.setVisibility(GONE);
        iconView = new ImageView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextView(context);
        detailView = new TextView(context);
        detailView.setVisibility(showDetail ? VISIBLE : GONE);
        extraView = new TextView(context);
        extraView.setVisibility(GONE);
        actionView = new TextView(context);
        texts.addView(nameView);
        texts.addView(detailView);
        texts.addView(extraView);
        addView(checkBox);
        addView(iconView);
        // Width 0 with weight 1 gives the text column all the width left after the check box, icon
        // and action view.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(actionView);
    }

    public void bindFileInfo(FSFileInfo info) {
        nameView.setText(info.name);
        // Folders always get file_grid_item_bg. Files take TYPE_ICONS[fileType], so a fileType
        // outside 0 to 7 throws ArrayIndexOutOfBoundsException.
        iconView.setImageResource(info.isDirectory ? R.drawable.file_grid_item_bg : TYPE_ICONS[info.fileType]);
        // A folder's detail line shows its modified time in the yyyy-MM-dd HH:mm pattern; a file's
        // shows its size formatted by Formatter.
        detailView.setText(info.isDirectory ? DateFormat.format("yyyy-MM-dd HH:mm", info.modifiedDate)
                : Formatter.formatFileSize(getContext(), info.size));
    }

    public void bindExtraInfo(FileExtraInfo extra) {
        // Only sets the text. Whether it shows depends on showExtraInfo and hideExtraInfo, and
        // after initLayout it starts hidden.
        extraView.setText(extra.path);
    }

    public void showExtraInfo() {
        extraView.setVisibility(VISIBLE);
    }

    public void hideExtraInfo() {
        extraView.setVisibility(GONE);
    }

    public void setActionEnabled(boolean enabled) {
        actionEnabled = enabled;
        // Stores the flag and also enables or disables the action view directly.
        actionView.setEnabled(enabled);
    }

    /**
     * Each action code is used as an index into the file_item_actions array, and codes of zero or
     * below are skipped. For example, actions {0, 2, 3} give labels[2] and labels[3] joined by one
     * space. A code past the end of the array throws.
     */
    public void updateActions() {
        String[] labels = getResources().getStringArray(R.array.file_item_actions);
        StringBuilder text = new StringBuilder();
        for (byte action : actions) {
            if (action > 0) {
                text.append(text.length() > 0 ? " " : "").append(labels[action]);
            }
        }
        actionView.setText(text);
    }

    public void setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * In edit mode the action text is hidden entirely.
     */
    public void enterEditMode() {
        actionView.setVisibility(GONE);
    }

    public void exitEditMode() {
        actionView.setVisibility(VISIBLE);
    }
}
