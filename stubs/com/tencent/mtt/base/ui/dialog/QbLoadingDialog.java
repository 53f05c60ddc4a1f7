// Stand-in for the host app's loading dialog: a real Dialog with a progress bar and a text.
package com.tencent.mtt.base.ui.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mtt.QbActivityBase;

public class QbLoadingDialog extends Dialog {
    private final ProgressBar mProgress;
    private final TextView mText;

    public QbLoadingDialog(QbActivityBase activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        mProgress = new ProgressBar(activity);
        mProgress.setVisibility(View.GONE);
        mText = new TextView(activity);
        root.addView(mProgress);
        root.addView(mText);
        setContentView(root);
    }

    public void setLoadingText(String text) {
        mText.setText(text);
    }

    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        new Handler(Looper.getMainLooper()).post(super::dismiss);
    }
}
