// Stand-in for the host app's tab label: a text view taking its colour by resource id and its size in pixels.
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class MttTabView extends TextView {
    public boolean skinEnabled = false;

    public MttTabView(Context context) {
        super(context);
    }

    public void setTextColorId(int colorResId) {
        setTextColor(getContext().getColor(colorResId));
    }

    @Override
    public void setTextSize(float px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setSkinEnabled(boolean enabled) {
        skinEnabled = enabled;
    }
}
