// Stand-in for the host app's alert dialog: a real Dialog with a title, a message and buttons 100 (positive) and 101 (negative).
package com.tencent.mtt.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.MttApplication;

import java.util.ArrayList;
import java.util.List;

public class QbAlertDialog extends Dialog implements View.OnClickListener {
    /** The host's top activity, set by the host; when null the dialog uses MttApplication.sContext. */
    public static Context sHostContext;
    /** The dialogs shown and not yet dismissed. */
    public static final List<QbAlertDialog> sShowing = new ArrayList<QbAlertDialog>();

    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mPositive;
    private final Button mNegative;
    private View.OnClickListener mListener;
    private boolean mAutoDismiss;

    QbAlertDialog(String title, String message, String positive, String negative) {
        super(sHostContext != null ? sHostContext : MttApplication.sContext);
        Context ctx = getContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = addText(root, title);
        mMessage = addText(root, message);
        LinearLayout buttons = new LinearLayout(ctx);
        root.addView(buttons);
        mPositive = addButton(buttons, 100, positive);
        mNegative = addButton(buttons, 101, negative);
        setContentView(root);
    }

    private TextView addText(LinearLayout parent, String text) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setVisibility(text == null ? View.GONE : View.VISIBLE);
        parent.addView(v);
        return v;
    }

    private Button addButton(LinearLayout parent, int id, String text) {
        Button b = new Button(getContext());
        b.setId(id);
        b.setText(text);
        b.setVisibility(text == null ? View.GONE : View.VISIBLE);
        b.setOnClickListener(this);
        parent.addView(b);
        return b;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        }
        // A dialog with no listener of its own closes on any button.
        if (mAutoDismiss || mListener == null) {
            dismiss();
        }
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
    }

    public void setMessageText(String text, boolean center) {
        mMessage.setText(text);
        mMessage.setVisibility(View.VISIBLE);
    }

    public void setStyledMessage(String text, int color, int textSizePx) {
        setMessageText(text, false);
        mMessage.setTextColor(color);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    public String getTitleText() {
        return mTitle.getVisibility() == View.VISIBLE ? mTitle.getText().toString() : null;
    }

    public String getMessageText() {
        return mMessage.getVisibility() == View.VISIBLE ? mMessage.getText().toString() : null;
    }

    /** The texts of the visible buttons, positive first. */
    public List<String> getButtonTexts() {
        List<String> texts = new ArrayList<String>();
        for (Button b : new Button[]{mPositive, mNegative}) {
            if (b.getVisibility() == View.VISIBLE) {
                texts.add(b.getText().toString());
            }
        }
        return texts;
    }

    @Override
    public void show() {
        super.show();
        if (!sShowing.contains(this)) {
            sShowing.add(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        sShowing.remove(this);
    }
}
