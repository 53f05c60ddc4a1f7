/*
 * Tests long-press editing, deletion, and the pick flows selected by the selectMode and selectTo
 * start extras. Each test writes a.txt, b.txt and c.txt into the sdcard and opens a list through
 * open. It then taps rows and bar buttons and reads the window's result code and data, the shown
 * dialogs, and the share and select dispatchers. A completed pick ends with -1 and its paths under
 * selectFileResult, and a cancel ends with -2.
 */
package com.tencent.mtt.browser.file.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.file.R;
import com.tencent.mtt.base.functionwindow.FunctionPages;
import com.tencent.mtt.base.ui.dialog.QbAlertDialog;
import com.tencent.mtt.browser.engine.BrowserEngine;
import com.tencent.mtt.browser.file.FSFileInfo;
import com.tencent.mtt.browser.file.export.page.FileCategoryPage;
import com.tencent.mtt.browser.share.ShareHelper;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class EditSelectTest extends WindowTest {
    File a;
    File b;

    @Before
    public void setUp() throws IOException {
        a = write(sdcard, "a.txt");
        b = write(sdcard, "b.txt");
        write(sdcard, "c.txt");
    }

    /**
     * Opens a window with the given select extras and then clicks either list entry 0 on the
     * category page, which is the sdcard folder, or grid tile 4, which is documents. It settles
     * afterwards so the file page is current.
     */
    static HostHarness open(File sdcard, int selectMode, int selectTo, boolean storage) {
        Bundle bundle = new Bundle();
        bundle.putInt("selectMode", selectMode);
        bundle.putInt("selectTo", selectTo);
        HostHarness host = new HostHarness(sdcard, bundle);
        FileCategoryPage page = (FileCategoryPage) host.controller.getCurrentViewContainer().getPresenter();
        (storage ? page.getListView(0) : page.getGridView(4)).performClick();
        HostHarness.settle();
        return host;
    }

    /**
     * Reads the current page's item container on each call, so it follows navigation.
     */
    static EditableRecyclerView list(HostHarness host) {
        return host.controller.getCurrentViewContainer().getItemContainer();
    }

    /**
     * Returns the first row whose visible texts contain the name, or -1, so tests don't depend on
     * row order.
     */
    static int row(HostHarness host, String name) {
        EditableRecyclerView list = list(host);
        for (int i = 0; i < list.getRowCount(); i++) {
            if (HostHarness.texts(list.getRow(i)).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void longPressEntersEditModeAndBackClearsIt() {
        HostHarness host = open(sdcard, 0, 2, false);
        // The long-press enters edit mode with row 0 checked, so clicking row 1 makes two
        // selected.
        list(host).performItemLongClick(0);
        assertTrue(host.controller.isEditMode());
        assertTrue(host.window.isEditBarShown());
        // While editing, back is disabled on the top bar.
        assertFalse(((FunctionPages.PageInfo) host.window.getTopBar()).backEnabled);
        assertEquals(View.VISIBLE, ((EditableViewHolder) list(host).getRow(1).getTag()).checkBox.getVisibility());
        list(host).performItemClick(1);
        HostHarness.settle();
        assertEquals(2, host.controller.getSelectFileSize());
        assertTrue(host.window.getBottomTexts().toString(), host.window.getBottomTexts().contains("选择(2)"));

        // Back leaves edit mode first: it clears every check and keeps both pages open instead of
        // popping one.
        assertTrue(host.controller.onBackPressed(0));
        assertFalse(host.controller.isEditMode());
        assertFalse(host.window.isEditBarShown());
        assertTrue(((FunctionPages.PageInfo) host.window.getTopBar()).backEnabled);
        assertEquals(0, host.controller.getSelectFileSize());
        assertTrue(list(host).getCheckedPositions().isEmpty());
        assertEquals(2, host.window.getPageCount());
    }

    @Test
    public void deleteRemovesCheckedFilesFromDiskAndList() {
        HostHarness host = open(sdcard, 0, 2, false);
        list(host).performItemLongClick(0);
        list(host).performItemClick(1);
        // View id 2 in the edit bar is delete, which shows a confirm dialog; view 100 in that
        // dialog confirms.
        host.window.getRootView().findViewById(2).performClick();
        QbAlertDialog confirm = QbAlertDialog.sShowing.get(0);
        assertEquals("确定删除选中的文件吗？", confirm.getMessageText());
        confirm.findViewById(100).performClick();
        HostHarness.settle();
        assertFalse(a.exists());
        assertFalse(b.exists());
        // Only c.txt remains, and edit mode has ended after the delete.
        assertEquals(List.of("c.txt"), HostHarness.texts(list(host)).subList(0, 1));
        assertEquals(1, list(host).getRowCount());
        assertFalse(host.controller.isEditMode());
    }

    @Test
    public void failedDeleteShowsTheError() {
        HostHarness host = new HostHarness(sdcard, new Bundle());
        FSFileInfo info = new FSFileInfo();
        // deleteFiles is given a path it fails to delete, so it returns false and, after settling,
        // shows a dialog counting one failed file.
        info.path = "/proc/version";
        List<FSFileInfo> files = new ArrayList<FSFileInfo>();
        files.add(info);
        assertFalse(FileOperationManager.getInstance().deleteFiles(files, host.controller));
        HostHarness.settle();
        QbAlertDialog dialog = QbAlertDialog.sShowing.get(0);
        assertEquals("删除失败", dialog.getTitleText());
        assertEquals("1个文件删除失败。", dialog.getMessageText());
    }

    @Test
    public void singleSelectFinishesOnFirstTap() {
        // selectMode 1 is single pick: the first tap finishes with -1, and the path also goes to
        // the dispatcher's lastSelected.
        HostHarness host = open(sdcard, 1, 0, false);
        list(host).performItemClick(1);
        assertEquals(-1, host.window.resultCode);
        assertArrayEquals(new String[]{b.getAbsolutePath()}, host.window.resultData.getStringArrayExtra("selectFileResult"));
        assertEquals(b.getAbsolutePath(), BrowserEngine.getInstance().getFileSelectDispatcher().lastSelected);
    }

    @Test
    public void singleSelectOpensAFolderAndPicksAFileInIt() throws IOException {
        File inner = write(sdcard, "dir/inner.txt");
        HostHarness host = open(sdcard, 1, 0, true);
        // Tapping a folder in single-pick mode opens it instead of finishing.
        list(host).performItemClick(row(host, "dir"));
        HostHarness.settle();
        assertFalse(host.window.finished);
        list(host).performItemClick(row(host, "inner.txt"));
        assertArrayEquals(new String[]{inner.getAbsolutePath()}, host.window.resultData.getStringArrayExtra("selectFileResult"));
    }

    @Test
    public void multiSelectConfirmFinishesWithAllChecked() {
        // selectMode 2 with selectTo 0 is multi pick: taps toggle checks, and the confirm button
        // returns every checked path in list order.
        HostHarness host = open(sdcard, 2, 0, false);
        list(host).performItemClick(0);
        list(host).performItemClick(1);
        HostHarness.settle();
        host.window.getRootView().findViewById(R.id.confirm_btn).performClick();
        assertEquals(-1, host.window.resultCode);
        assertArrayEquals(new String[]{a.getAbsolutePath(), b.getAbsolutePath()},
                host.window.resultData.getStringArrayExtra("selectFileResult"));
        assertArrayEquals(new String[]{a.getAbsolutePath(), b.getAbsolutePath()},
                BrowserEngine.getInstance().getFileSelectDispatcher().lastSelectedList);
    }

    @Test
    public void backInSelectModeCancels() {
        // With a check set, the first back pops the file page; a second back from the category
        // page cancels with -2 and no data.
        HostHarness host = open(sdcard, 2, 0, false);
        list(host).performItemClick(0);
        assertTrue(host.controller.onBackPressed(0));
        HostHarness.settle();
        assertEquals(1, host.window.getPageCount());
        assertTrue(host.controller.onBackPressed(0));
        assertEquals(-2, host.window.resultCode);
        assertNull(host.window.resultData);
    }

    @Test
    public void sharePickedFiles() {
        // selectTo 2 sends the picked files to sharing, producing one ACTION_SEND_MULTIPLE intent
        // with two streams.
        HostHarness host = open(sdcard, 2, 2, false);
        list(host).performItemClick(0);
        list(host).performItemClick(2);
        host.window.getRootView().findViewById(R.id.confirm_btn).performClick();
        Intent intent = ShareHelper.lastIntent;
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals(2, intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void cloudSkipsProtectedFilesAndGoesOnWithTheRest() throws IOException {
        // With selectTo 1 the confirm targets the cloud. The .dcf file triggers a dialog that
        // starts with the protected-file notice and offers a single 云盘 button, and pressing that
        // button ends the window with -2.
        write(sdcard, "locked.dcf");
        HostHarness host = open(sdcard, 2, 1, true);
        list(host).performItemClick(row(host, "a.txt"));
        list(host).performItemClick(row(host, "locked.dcf"));
        host.window.getRootView().findViewById(R.id.confirm_btn).performClick();
        HostHarness.settle();
        QbAlertDialog dialog = QbAlertDialog.sShowing.get(0);
        assertTrue(dialog.getMessageText().startsWith("受保护的文件无法发送到云盘。"));
        assertEquals(List.of("云盘"), dialog.getButtonTexts());
        dialog.findViewById(100).performClick();
        HostHarness.settle();
        assertEquals(-2, host.window.resultCode);
    }

    @Test
    public void cloudWithOnlyTooLargeFilesOnlyTellsWhy() throws IOException {
        try (RandomAccessFile big = new RandomAccessFile(new File(sdcard, "big.bin"), "rw")) {
            // A sparse file of 1L << 30 bytes counts as too large for the cloud. With nothing else
            // picked, the dialog only explains, offers 确定, and leaves the window open.
            big.setLength(1L << 30);
        }
        HostHarness host = open(sdcard, 2, 1, true);
        list(host).performItemClick(row(host, "big.bin"));
        host.window.getRootView().findViewById(R.id.confirm_btn).performClick();
        HostHarness.settle();
        QbAlertDialog dialog = QbAlertDialog.sShowing.get(0);
        assertEquals("超过1GB的文件无法发送到云盘。", dialog.getMessageText());
        assertEquals(List.of("确定"), dialog.getButtonTexts());
        assertFalse(host.window.finished);
    }
}
