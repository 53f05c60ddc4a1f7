// Stand-in for the host app's image button: shows the image of the first id it is given.
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.widget.ImageView;

public class MttImageButton extends ImageView {
    public boolean maskEnabled = false;

    public MttImageButton(Context context) {
        super(context);
    }

    public void setImageIds(int normalId, int pressedId, int selectedId, int maskColorId, int disabledId, int alpha) {
        setImageResource(normalId);
    }

    public void setMaskEnabled(boolean enabled) {
        maskEnabled = enabled;
    }
}
