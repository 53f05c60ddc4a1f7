// Stand-in for the host app's page record: a page view, and the bar description pages give.
package com.tencent.mtt.base.functionwindow;

import android.view.View;

public class FunctionPage {
    private final View mContentView;

    public FunctionPage(View contentView) {
        mContentView = contentView;
    }

    public View getContentView() {
        return mContentView;
    }

    public static class BarParams {
        public String title;
        public int leftButtonId;
        public int rightButtonId;
        public int editLeftButtonId;
        public int editRightButtonId;
        public int editCenterButtonId;
        public boolean leftButtonEnabled = true;
        public View customView;
        public boolean customViewVisible;
        public String confirmText;
        public boolean confirmEnabled;
        public View.OnClickListener clickListener;
    }
}
