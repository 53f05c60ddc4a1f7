// Stand-in for the host app's list adapter base: holds the extra view of a row.
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;

public class EditableAdapter {
    public static class ExtraViewHolder {
        public View extraView;
    }
}
