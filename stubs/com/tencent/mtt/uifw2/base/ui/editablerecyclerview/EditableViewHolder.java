// Stand-in for the host app's list row holder: the row's view, its check box and what it allows.
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;
import android.widget.CheckBox;

public class EditableViewHolder {
    public View contentView;
    public CheckBox checkBox;
    public boolean checkable;
    public boolean itemClickable = true;
    public boolean itemLongClickable = true;
    public int position;

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setItemClickable(boolean clickable) {
        itemClickable = clickable;
    }

    public void setItemLongClickable(boolean longClickable) {
        itemLongClickable = longClickable;
    }
}
