// Stand-in for the host app's dialog builder: collects texts and the listener for a QbAlertDialog.
package com.tencent.mtt.base.ui.dialog;

import android.view.View;

import com.tencent.mtt.base.res.ResourceUtils;

public class QbDialogBuilder {
    private String mTitle;
    private String mMessage;
    private String mPositive;
    private String mNegative;
    private View.OnClickListener mListener;

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setPositiveButtonRes(int resId, int style) {
        mPositive = ResourceUtils.getString(resId);
    }

    public void setNegativeButtonRes(int resId) {
        mNegative = ResourceUtils.getString(resId);
    }

    public void setPositiveButton(String text, int style) {
        mPositive = text;
    }

    public void setNegativeButton(String text, int style) {
        mNegative = text;
    }

    public void setButtonListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public QbAlertDialog create() {
        QbAlertDialog dlg = new QbAlertDialog(mTitle, mMessage, mPositive, mNegative);
        dlg.setOnButtonClickListener(mListener);
        return dlg;
    }
}
