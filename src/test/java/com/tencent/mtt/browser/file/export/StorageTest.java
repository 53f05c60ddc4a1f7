/*
 * Checks folder browsing in a file window: entering storage from the first page, opening a
 * caller-given folder chain, choosing a folder as the window's result, and creating a page's
 * folder. folder() describes a folder page and shown() reads the texts of the current
 * DirectoryView's top level. Going into a subfolder happens inside the same page, so back steps up
 * a folder before it pops a page.
 */
package com.tencent.mtt.browser.file.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tencent.mtt.base.ui.dialog.QbAlertDialog;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.FilePageParamFactory;
import com.tencent.mtt.browser.file.export.page.FileCategoryPage;
import com.tencent.mtt.browser.file.export.view.DirectoryView;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class StorageTest extends WindowTest {
    @Before
    public void setUp() throws IOException {
        // Gives a three-level chain A/B/C for the deep-open test and a loose top.txt that marks
        // the sdcard root.
        write(sdcard, "A/B/C/deep.txt");
        write(sdcard, "A/inner.txt");
        write(sdcard, "top.txt");
    }

    static FilePageParam folder(File dir, int category) {
        // The factory builds the param from the folder's name and absolute path; category is set
        // afterwards, and each caller picks its own.
        FilePageParam param = FilePageParamFactory.createFolderPageParam(dir.getName(), dir.getAbsolutePath(), true);
        param.category = category;
        return param;
    }

    static List<String> shown(HostHarness host) {
        return HostHarness.texts(((DirectoryView) host.controller.getCurrentViewContainer()).getTopLevel());
    }

    @Test
    public void storageEntryBrowsesFoldersAndBackStepsOut() {
        HostHarness host = new HostHarness(sdcard, new Bundle());
        ((FileCategoryPage) host.controller.getCurrentViewContainer().getPresenter()).getListView(0).performClick();
        HostHarness.settle();
        assertEquals(2, host.window.getPageCount());
        DirectoryView dir = (DirectoryView) host.controller.getCurrentViewContainer();
        assertTrue(shown(host).toString(), shown(host).containsAll(List.of("A", "top.txt")));

        // Row 0 is expected to be folder A; the click refills the same DirectoryView, so dir's
        // param path becomes A without a new page.
        dir.getItemContainer().performItemClick(0);
        HostHarness.settle();
        assertTrue(shown(host).toString(), shown(host).containsAll(List.of("B", "inner.txt")));
        assertEquals(new File(sdcard, "A").getAbsolutePath(), dir.getDirPageParam().path);

        // Worked count: two pages before and after this back, since it only leaves A; the second
        // back pops the folder page, leaving one.
        assertTrue(host.controller.onBackPressed(1));
        HostHarness.settle();
        assertEquals(2, host.window.getPageCount());
        assertTrue(shown(host).contains("top.txt"));
        assertTrue(host.controller.onBackPressed(1));
        HostHarness.settle();
        assertEquals(1, host.window.getPageCount());
    }

    @Test
    public void callerFoldersOpenDownToTheLast() {
        File a = new File(sdcard, "A");
        // Three nested folders in the bundle open as one page showing the last, C, with deep.txt;
        // back then shows B's listing, which contains C.
        HostHarness host = new HostHarness(sdcard, HostHarness.bundle(13, folder(a, 3), folder(new File(a, "B"), 3),
                folder(new File(a, "B/C"), 3)));
        assertEquals(1, host.window.getPageCount());
        assertTrue(shown(host).toString(), shown(host).contains("deep.txt"));
        assertTrue(host.controller.onBackPressed(1));
        HostHarness.settle();
        assertTrue(shown(host).contains("C"));
    }

    @Test
    public void chooseWritableFolderFinishesWithIt() {
        File a = new File(sdcard, "A");
        HostHarness host = new HostHarness(sdcard, HostHarness.bundle(13, folder(a, 11)));
        // A exists, so clicking view 1 on the root finishes the window with -1, Android's
        // RESULT_OK, and the folder path as the first element of selectFileResult.
        host.window.getRootView().findViewById(1).performClick();
        assertEquals(-1, host.window.resultCode);
        assertEquals(a.getAbsolutePath(), host.window.resultData.getStringArrayExtra("selectFileResult")[0]);
    }

    @Test
    public void chooseReadOnlyFolderOffersInternalStorage() {
        File gone = new File(sdcard, "gone");
        // The folder gone is never created, so it cannot be written; the window stays open, and
        // the dialog's view 100 switches to a single page on the sdcard root.
        HostHarness host = new HostHarness(sdcard, HostHarness.bundle(13, folder(gone, 12)));
        host.window.getRootView().findViewById(1).performClick();
        assertFalse(host.window.finished);
        QbAlertDialog dialog = QbAlertDialog.sShowing.get(0);
        assertEquals("系统不允许写入此文件夹，是否改用内部存储？", dialog.getMessageText());
        dialog.findViewById(100).performClick();
        HostHarness.settle();
        assertEquals(1, host.window.getPageCount());
        DirectoryView dir = (DirectoryView) host.controller.getCurrentViewContainer();
        assertEquals(sdcard.getAbsolutePath(), dir.getDirPageParam().path);
        assertTrue(shown(host).contains("top.txt"));
    }

    @Test
    public void pageFolderIsCreatedOrTheErrorShown() throws IOException {
        FilePageParam param = folder(new File(sdcard, "new/dir"), 3);
        // needCreateDir makes opening the page create both missing levels, new and dir.
        param.needCreateDir = true;
        new HostHarness(sdcard, HostHarness.bundle(0, param));
        assertTrue(new File(sdcard, "new/dir").isDirectory());

        // top.txt is a file, so no folder can be made under it and the creation-failed dialog is
        // shown.
        FilePageParam bad = folder(new File(sdcard, "top.txt/sub"), 3);
        bad.needCreateDir = true;
        HostHarness host = new HostHarness(sdcard, HostHarness.bundle(0, bad));
        assertEquals("创建文件夹失败。", QbAlertDialog.sShowing.get(0).getMessageText());
        // Each new error dialog replaces the open one.
        host.controller.showErrorDialog("a", null, "OK", 0);
        HostHarness.settle();
        host.controller.showErrorDialog("b", null, "OK", 0);
        HostHarness.settle();
        assertEquals(1, QbAlertDialog.sShowing.size());
    }
}
