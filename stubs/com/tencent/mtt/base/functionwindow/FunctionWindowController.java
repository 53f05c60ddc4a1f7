// Stand-in for the host app's window frame: a page stack on the host activity, with a top bar, a bottom bar and an edit bar.
package com.tencent.mtt.base.functionwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FunctionWindowController {
    public static final int ID_EDIT_DELETE = 2;

    public interface PageListener {
        void onPageChanged(int nDirection, FunctionPage enter, int nStyle, FunctionPage exit);
    }

    public int resultCode = 0;
    public Intent resultData = null;
    public boolean finished = false;
    public boolean closed = false;

    private final Activity mActivity;
    private Bundle mStartBundle;
    private IFunctionWindow mWindow = null;
    private final ArrayList<FunctionPage> mPages = new ArrayList<FunctionPage>();
    // The (top, bottom) bars of each page index.
    private final ArrayList<FunctionPage.BarParams[]> mBars = new ArrayList<FunctionPage.BarParams[]>();
    private View mStagedView = null;
    private boolean mAnimating = false;
    private boolean mFirstAdded = true;
    private final LinearLayout mRoot;
    private final LinearLayout mTopBar;
    private final TextView mTitle;
    private final FrameLayout mContainer;
    private final LinearLayout mBottomBar;
    private final LinearLayout mEditBar;

    public FunctionWindowController(Activity activity, Bundle startBundle) {
        mActivity = activity;
        mStartBundle = startBundle;
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mTopBar = new LinearLayout(activity);
        mTitle = new TextView(activity);
        mContainer = new FrameLayout(activity);
        mBottomBar = new LinearLayout(activity);
        mEditBar = new LinearLayout(activity);
        mEditBar.setVisibility(View.GONE);
        mRoot.addView(mTopBar);
        mRoot.addView(mContainer, new LinearLayout.LayoutParams(-1, 0, 1));
        mRoot.addView(mBottomBar);
        mRoot.addView(mEditBar);
        activity.setContentView(mRoot);
    }

    public void bindWindow(IFunctionWindow window) {
        mWindow = window;
    }

    public Bundle getStartBundle() {
        return mStartBundle;
    }

    public void setStartBundle(Bundle bundle) {
        mStartBundle = bundle;
    }

    public void attachView(View view, int barIndex) {
        mStagedView = view;
    }

    public void forwardPage(boolean animate, int style) {
        final FunctionPage page = new FunctionPage(mStagedView);
        mStagedView = null;
        change(animate, () -> {
            FunctionPage exit = mPages.isEmpty() ? null : mPages.get(mPages.size() - 1);
            mPages.add(page);
            showPage();
            notifyPageChanged(0, exit, page);
        });
    }

    public void popPage() {
        backPage(false, 0);
    }

    public void backPage(boolean animate, int style) {
        if (mPages.size() <= 1) {
            return;
        }
        change(animate, () -> {
            FunctionPage removed = mPages.get(mPages.size() - 1);
            removePage(mPages.size() - 1);
            notifyPageChanged(1, removed, mPages.get(mPages.size() - 1));
        });
    }

    private void change(boolean animate, Runnable change) {
        if (!animate) {
            change.run();
            return;
        }
        mAnimating = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            mAnimating = false;
            change.run();
        });
    }

    private void notifyPageChanged(int direction, FunctionPage enter, FunctionPage exit) {
        if (mWindow instanceof PageListener) {
            ((PageListener) mWindow).onPageChanged(direction, enter, 1, exit);
        }
        mFirstAdded = false;
    }

    public void removePage(int index) {
        mPages.remove(index);
        if (index < mBars.size()) {
            mBars.remove(index);
        }
        showPage();
    }

    public void clearPages() {
        mPages.clear();
        mBars.clear();
        showPage();
    }

    public View getPageView(int index) {
        return index >= 0 && index < mPages.size() ? mPages.get(index).getContentView() : null;
    }

    public View getCurrentPageView() {
        return getPageView(getCurrentIndex());
    }

    public int getCurrentIndex() {
        return mPages.size() - 1;
    }

    public int getPageCount() {
        return mPages.size();
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public boolean isFirstAdded() {
        return mFirstAdded;
    }

    public void close() {
        closed = true;
    }

    public void finishWithResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        resultData = data;
        finished = true;
    }

    public void initBars(FunctionPage.BarParams top, FunctionPage.BarParams bottom) {
        putBars(0, top, bottom);
        showBars(0);
    }

    public int addBars(FunctionPage.BarParams top, FunctionPage.BarParams bottom, boolean animate) {
        int index = mPages.size();
        putBars(index, top, bottom);
        return index;
    }

    public void updateBars(FunctionPage.BarParams top, FunctionPage.BarParams bottom, int index) {
        putBars(index, top, bottom);
        if (index == getCurrentIndex()) {
            showBars(index);
        }
    }

    public void showBottomBar(FunctionPage.BarParams bottom) {
        int index = Math.max(getCurrentIndex(), 0);
        putBars(index, barsAt(index)[0], bottom);
        showBars(index);
    }

    public FunctionPage.BarParams getTopBar() {
        return barsAt(Math.max(getCurrentIndex(), 0))[0];
    }

    public void showEditBar() {
        mEditBar.setVisibility(View.VISIBLE);
        mBottomBar.setVisibility(View.GONE);
    }

    public void hideEditBar() {
        mEditBar.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.VISIBLE);
    }

    public boolean isEditBarShown() {
        return mEditBar.getVisibility() == View.VISIBLE;
    }

    public View getRootView() {
        return mRoot;
    }

    public String getTitleText() {
        return mTitle.getText().toString();
    }

    /**
     * The texts of the buttons and labels on the bottom bar, or on the edit bar while it is shown.
     */
    public List<String> getBottomTexts() {
        LinearLayout bar = isEditBarShown() ? mEditBar : mBottomBar;
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) bar.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    private void putBars(int index, FunctionPage.BarParams top, FunctionPage.BarParams bottom) {
        while (mBars.size() <= index) {
            mBars.add(new FunctionPage.BarParams[2]);
        }
        mBars.set(index, new FunctionPage.BarParams[] {top, bottom});
    }

    private FunctionPage.BarParams[] barsAt(int index) {
        return index >= 0 && index < mBars.size() ? mBars.get(index) : new FunctionPage.BarParams[2];
    }

    private void showPage() {
        mContainer.removeAllViews();
        View view = getCurrentPageView();
        if (view != null) {
            mContainer.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }
        showBars(getCurrentIndex());
    }

    private void showBars(int index) {
        FunctionPage.BarParams top = barsAt(index)[0];
        FunctionPage.BarParams bottom = barsAt(index)[1];
        mTopBar.removeAllViews();
        mBottomBar.removeAllViews();
        mEditBar.removeAllViews();
        mTitle.setText(top != null ? top.title : null);
        if (top != null) {
            addButtons(mTopBar, top, top.leftButtonId);
            mTopBar.addView(mTitle);
            addButtons(mTopBar, top, top.rightButtonId);
            addCustomView(mTopBar, top);
        }
        if (bottom != null) {
            addButtons(mBottomBar, bottom, bottom.leftButtonId, bottom.rightButtonId, bottom.editLeftButtonId,
                    bottom.editCenterButtonId, bottom.editRightButtonId);
            if (bottom.confirmText != null) {
                addButton(mBottomBar, bottom, com.file.R.id.confirm_btn, bottom.confirmText).setEnabled(bottom.confirmEnabled);
            }
            addCustomView(mBottomBar, bottom);
        }
        addButton(mEditBar, bottom, ID_EDIT_DELETE, "删除");
        if (bottom != null && bottom.confirmText != null) {
            TextView count = new TextView(mActivity);
            count.setText(bottom.confirmText);
            mEditBar.addView(count);
        }
    }

    private void addButtons(LinearLayout bar, FunctionPage.BarParams params, int... ids) {
        for (int id : ids) {
            if (id != 0 && bar.findViewById(id) == null) {
                addButton(bar, params, id, String.valueOf(id)).setEnabled(id != params.leftButtonId || params.leftButtonEnabled);
            }
        }
    }

    private Button addButton(LinearLayout bar, FunctionPage.BarParams params, int id, String text) {
        Button button = new Button(mActivity);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (params != null && params.clickListener != null) {
                params.clickListener.onClick(v);
            } else if (mWindow instanceof View.OnClickListener) {
                ((View.OnClickListener) mWindow).onClick(v);
            }
        });
        bar.addView(button);
        return button;
    }

    private void addCustomView(LinearLayout bar, FunctionPage.BarParams params) {
        if (params.customView != null && params.customViewVisible) {
            if (params.customView.getParent() != null) {
                ((ViewGroup) params.customView.getParent()).removeView(params.customView);
            }
            bar.addView(params.customView);
        }
    }
}
