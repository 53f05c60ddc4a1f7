/*
 * Drives file windows with storage broadcasts, rescans, page-stack navigation, stop and start, and
 * closing, then checks what the pages list and what the window records. Each test opens a window
 * through HostHarness or EditSelectTest.open on the sdcard folder, changes files or sends an
 * event, calls HostHarness.settle, and only then asserts. JUnit runs WindowTest's @Before before
 * setUp here, so sdcard already exists when a.txt and b.txt are written.
 */
package com.tencent.mtt.browser.file.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mtt.base.ui.dialog.QbAlertDialog;
import com.tencent.mtt.browser.engine.BrowserEngine;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.scan.FileScanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

public class LifecycleTest extends WindowTest {
    @Before
    public void setUp() throws IOException {
        write(sdcard, "a.txt");
        write(sdcard, "b.txt");
    }

    void broadcast(String action) {
        // The intent carries the sdcard folder's file Uri as its data, and settle runs before
        // returning so each caller can assert on the outcome at once.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromFile(sdcard)));
        HostHarness.settle();
    }

    @Test
    public void storageRemovedReturnsToTilesAndMountedReloads() {
        HostHarness host = EditSelectTest.open(sdcard, 0, 2, true);
        // a.txt is deleted on disk before the mount broadcast, so its absence from the page shows
        // the listing was read again rather than kept.
        assertTrue(new File(sdcard, "a.txt").delete());
        broadcast(Intent.ACTION_MEDIA_MOUNTED);
        assertFalse(HostHarness.texts(host.window.getCurrentPageView()).contains("a.txt"));

        broadcast(Intent.ACTION_MEDIA_UNMOUNTED);
        // The unmount event is expected to open a dialog with the storage-removed message;
        // clicking its view 100 and settling leaves a single page.
        QbAlertDialog dialog = QbAlertDialog.sShowing.get(0);
        assertEquals("存储卡已移除", dialog.getMessageText());
        dialog.findViewById(100).performClick();
        HostHarness.settle();
        assertEquals(1, host.window.getPageCount());
    }

    @Test
    public void storageRemovedInSelectModeCancels() {
        // Opened with other arguments than the test above; here clicking the same removal dialog
        // records result code -2 on the window.
        HostHarness host = EditSelectTest.open(sdcard, 2, 0, false);
        broadcast(Intent.ACTION_MEDIA_UNMOUNTED);
        QbAlertDialog.sShowing.get(0).findViewById(100).performClick();
        HostHarness.settle();
        assertEquals(-2, host.window.resultCode);
    }

    @Test
    public void rescanShowsNewFilesAndDropsVanishedChecks() throws IOException {
        HostHarness host = EditSelectTest.open(sdcard, 0, 2, false);
        // A long click on row 0 and a click on row 1 give two checked entries, as the next
        // assertion requires.
        EditSelectTest.list(host).performItemLongClick(0);
        EditSelectTest.list(host).performItemClick(1);
        assertEquals(2, host.controller.getSelectFileSize());
        // After the scanner-finished broadcast the title is the position label followed by the
        // sdcard path.
        broadcastScanner();
        assertEquals("位置： " + sdcard.getAbsolutePath(), host.window.getTitleText());

        // Worked case: two entries start checked; a.txt is deleted and new.txt written, so after
        // the rescan one check remains and new.txt is listed.
        assertTrue(new File(sdcard, "a.txt").delete());
        write(sdcard, "new.txt");
        FileScanner.getInstance().startScan();
        HostHarness.settle();
        assertEquals(1, host.controller.getSelectFileSize());
        assertTrue(HostHarness.texts(host.window.getCurrentPageView()).contains("new.txt"));
        // After two back presses the page's texts include 2个, which matches the two files now on
        // disk, b.txt and new.txt.
        host.controller.onBackPressed(0);
        host.controller.onBackPressed(0);
        HostHarness.settle();
        assertTrue(HostHarness.texts(host.window.getCurrentPageView()).contains("2个"));
    }

    void broadcastScanner() {
        broadcast(Intent.ACTION_MEDIA_SCANNER_FINISHED);
    }

    @Test
    public void backStepsTheStackAndTheScanTargetFollows() {
        // The harness starts with one page; the three navTo calls below make four, at indexes 0 to
        // 3.
        HostHarness host = new HostHarness(sdcard, new Bundle());
        FilePageParam target = StorageTest.folder(sdcard, 5);
        host.controller.navTo(target);
        host.controller.navTo(StorageTest.folder(sdcard, 3));
        host.controller.navTo(StorageTest.folder(sdcard, 3));
        HostHarness.settle();
        assertEquals(4, host.window.getPageCount());
        // Index 3 is already the current page, so backToPage returns false; backing to index 1
        // returns true and drops pages 2 and 3, leaving two.
        assertFalse(host.controller.backToPage(3, true));
        assertTrue(host.controller.backToPage(1, true));
        HostHarness.settle();
        assertEquals(2, host.window.getPageCount());

        // A one-element array lets the anonymous listener record the callback, since it can only
        // capture effectively final locals.
        boolean[] primary = new boolean[1];
        FileScanner.getInstance().addListener(new FileScanner.ScanListener() {
            public void onScanStarted() {
            }

            public void onScanFinished(boolean scannedResource) {
            }

            public void onPrimaryTargetScanFinished(boolean scannedResource) {
                primary[0] = true;
            }
        });
        FileScanner.getInstance().startScan();
        HostHarness.settle();
        assertTrue(primary[0]);
        // From two pages one step back leaves the root page; at the root there is nothing to pop,
        // so the second call returns false.
        assertTrue(host.controller.backToPreviousPage());
        HostHarness.settle();
        assertEquals(1, host.window.getPageCount());
        assertFalse(host.controller.backToPreviousPage());
    }

    @Test
    public void pausedWindowIgnoresBackAndReloadsOnResume() {
        HostHarness host = EditSelectTest.open(sdcard, 0, 2, true);
        // While stopped, back is reported as handled yet both pages stay; the file deleted
        // meanwhile is gone from the listing once onStart runs and the window settles.
        host.controller.onStop(false);
        assertTrue(host.controller.onBackPressed(0));
        assertEquals(2, host.window.getPageCount());
        assertTrue(new File(sdcard, "a.txt").delete());
        host.controller.onStart(false);
        HostHarness.settle();
        assertFalse(HostHarness.texts(host.window.getCurrentPageView()).contains("a.txt"));
    }

    @Test
    public void closeRemovesListenersAndSkinReachesTheView() {
        HostHarness host = new HostHarness(sdcard, new Bundle());
        // Clearing the invalidated flag first means only the skin change that follows can set it.
        shadowOf(host.controller.getCurrentViewContainer()).clearWasInvalidated();
        BrowserEngine.getInstance().getSkinManager().notifySkinChange();
        assertTrue(shadowOf(host.controller.getCurrentViewContainer()).wasInvalidated());

        // Counted just before closeAll, so the drop of exactly two is the receivers this window
        // held; after closing, a skin change no longer invalidates its view.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        HostHarness.closeAll();
        assertEquals(receivers - 2, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        shadowOf(host.controller.getCurrentViewContainer()).clearWasInvalidated();
        BrowserEngine.getInstance().getSkinManager().notifySkinChange();
        assertFalse(shadowOf(host.controller.getCurrentViewContainer()).wasInvalidated());
    }
}
