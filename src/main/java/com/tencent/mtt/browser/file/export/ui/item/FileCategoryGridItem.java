/*
 * One tile stacks an icon, a title and a count vertically, centred. The count is set in the
 * constructor, so a new tile shows its number right away; the icon, title and background are
 * supplied afterwards by setters. The tile keeps its grid position in a final field.
 */
package com.tencent.mtt.browser.file.export.ui.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.file.R;
import com.tencent.mtt.browser.file.export.page.FileCategoryPage;
import com.tencent.mtt.uifw2.base.ui.widget.WidgetConstants;

/**
 * One category tile: icon, title and the count of its files.
 */
public class FileCategoryGridItem extends LinearLayout {
    /**
     * Its index in the grid, fixed at construction.
     */
    public final int position;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView countView;

    public FileCategoryGridItem(Context context, int position, FileCategoryPage page, int count) {
        super(context);
        this.position = position;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        countView = new TextView(context);
        addView(iconView);
        addView(titleView);
        addView(countView);
        // Goes through setCount, so the constructor's count and later updates use the same format
        // string.
        setCount(count);
    }

    public void setIcon(Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    /**
     * Applies normalId and then bgId, skipping any that equals WidgetConstants.DEFAULT_ID. When
     * both are real ids, bgId is applied last and so wins. When both are DEFAULT_ID, the
     * background stays as it was.
     */
    public void setBackgroundIds(int normalId, int pressedId, int bgId, int maskId) {
        for (int id : new int[]{normalId, bgId}) {
            if (id != WidgetConstants.DEFAULT_ID) {
                setBackgroundResource(id);
            }
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCount(int count) {
        // Fills the count into the file_count_format resource string.
        countView.setText(getResources().getString(R.string.file_count_format, count));
    }
}
