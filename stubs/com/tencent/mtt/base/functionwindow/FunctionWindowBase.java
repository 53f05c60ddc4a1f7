// Stand-in for the host app's window base class: keeps the edit-mode flag.
package com.tencent.mtt.base.functionwindow;

public abstract class FunctionWindowBase {
    private boolean mEditMode = false;

    public void enterEditMode() {
        mEditMode = true;
    }

    public void quitEditMode() {
        mEditMode = false;
    }

    public boolean isEditMode() {
        return mEditMode;
    }
}
