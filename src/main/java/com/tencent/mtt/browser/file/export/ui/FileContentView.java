/*
 * A vertical layout with a title line over an empty-list tip. The tip starts hidden and appears
 * only through setEmpty. The adapter is attached from outside, by FileFolderView.setPresenter;
 * onLoadFinished tells that adapter its data changed and does nothing until one has been attached.
 */
package com.tencent.mtt.browser.file.export.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.external.ExternalR;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;

/**
 * The title of a list page and the tip shown when it has no files.
 */
public class FileContentView extends LinearLayout {
    public final TextView titleView;
    public final TextView emptyView;
    /**
     * Stays null until a FileCategoryAdapter presenter is set on the owning FileFolderView.
     */
    public EditableRecyclerAdapter adapter = null;

    public FileContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        emptyView = new TextView(context);
        emptyView.setText(ExternalR.string.file_list_empty_tip);
        // The tip starts hidden, so an empty page shows no tip until setEmpty(true) is called.
        emptyView.setVisibility(GONE);
        addView(titleView);
        addView(emptyView);
    }

    public void onLoadFinished() {
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    public void setIconText(Drawable icon, String text) {
        // The icon is drawn at its intrinsic size to the left of the title text.
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        titleView.setText(text);
    }

    public void setEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
