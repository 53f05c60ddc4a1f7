// Stand-in for the host app's setting row: a row with a title.
package com.tencent.mtt.browser.setting.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingItem extends LinearLayout {
    private final TextView mTitle;

    public SettingItem(Context context, int type, SettingItemStyle style) {
        super(context);
        mTitle = new TextView(context);
        addView(mTitle);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }
}
