// Stand-in for the host app's file select dispatcher: records what the window selected.
package com.tencent.mtt.browser.engine;

import com.tencent.mtt.browser.file.FilePageParam;

public class FileSelectDispatcher {
    public FilePageParam.ResultCallback callback;
    public String lastSelected;
    public String[] lastSelectedList;
    public int count;

    public void setResultCallback(FilePageParam.ResultCallback cb) {
        callback = cb;
    }

    public void notifySelected(String path) {
        lastSelected = path;
        count++;
    }

    public void notifySelectedList(String[] paths) {
        lastSelectedList = paths;
        count++;
    }
}
