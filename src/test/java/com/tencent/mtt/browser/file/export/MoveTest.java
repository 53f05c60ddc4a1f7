/*
 * Checks moving checked entries into a folder picked on a pushed page: what ends up in the target,
 * what stays behind, and which message or dialog reports it. checkAndGo checks entries, records
 * the start page and navigates to the target; handleSelectFolder then runs the move.
 */
package com.tencent.mtt.browser.file.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.base.ui.dialog.QbAlertDialog;
import com.tencent.mtt.base.ui.notification.NotificationHelper;
import com.tencent.mtt.browser.file.FSFileInfo;
import com.tencent.mtt.browser.file.FilePageParam;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoveTest extends WindowTest {
    @Before
    public void setUp() throws IOException {
        // A name with a slash makes write create the folder first; T/keep and F2/keep only make T
        // and F2 exist as targets.
        for (String name : new String[]{"a.txt", "b.txt", "F/inner.txt", "G/p.jpg", "G/q.png", "G/r.txt", "T/keep", "F2/keep"}) {
            write(sdcard, name);
        }
    }

    HostHarness checkAndGo(String target, String... names) {
        HostHarness host = EditSelectTest.open(sdcard, 0, 2, true);
        // The first name is long-clicked and the rest clicked, each row found by name, so any
        // number of entries can be checked.
        EditSelectTest.list(host).performItemLongClick(EditSelectTest.row(host, names[0]));
        for (int i = 1; i < names.length; i++) {
            EditSelectTest.list(host).performItemClick(EditSelectTest.row(host, names[i]));
        }
        host.controller.recordStartPageIndex();
        FilePageParam param = StorageTest.folder(new File(sdcard, target), 3);
        host.controller.navTo(param);
        HostHarness.settle();
        assertEquals(3, host.window.getPageCount());
        return host;
    }

    @Test
    public void movesCheckedFilesFoldersAndGroupsIntoTheFolder() {
        HostHarness host = checkAndGo("T", "a.txt", "b.txt", "F");
        FSFileInfo group = new FSFileInfo();
        group.path = new File(sdcard, "G").getAbsolutePath();
        group.name = "G";
        group.isDirectory = true;
        // G goes in as an image-type group rather than a checked folder; after the move only p.jpg
        // and q.png are in T while r.txt stays in G.
        group.groupInfo = group.path;
        group.fileType = FilePageParam.FILE_TYPE_IMAGE;
        List<FSFileInfo> groups = new ArrayList<FSFileInfo>();
        groups.add(group);
        host.controller.onFileSelected(groups);

        host.controller.handleSelectFolder();
        // Asserted before settle: handleSelectFolder drops from three pages to two at once, while
        // the file work is checked only after settling.
        assertEquals(2, host.window.getPageCount());
        HostHarness.settle();
        File t = new File(sdcard, "T");
        for (String name : new String[]{"a.txt", "b.txt", "F/inner.txt", "p.jpg", "q.png"}) {
            assertTrue(name, new File(t, name).exists());
        }
        assertFalse(new File(sdcard, "a.txt").exists());
        assertFalse(new File(sdcard, "F").exists());
        assertTrue(new File(sdcard, "G/r.txt").exists());
        assertEquals("已移动到 " + t.getAbsolutePath(), NotificationHelper.sLastMessage);
    }

    @Test
    public void folderIntoItsOwnSubtreeFails() throws IOException {
        write(sdcard, "F/sub/x");
        // Worked case: a.txt and F are checked and the target F/sub lies inside F, so a.txt moves,
        // F stays whole, and the dialog counts one failure.
        HostHarness host = checkAndGo("F/sub", "a.txt", "F");
        host.controller.handleSelectFolder();
        HostHarness.settle();
        assertTrue(new File(sdcard, "F/sub/a.txt").exists());
        assertTrue(new File(sdcard, "F/inner.txt").exists());
        assertEquals("1个文件移动失败。", QbAlertDialog.sShowing.get(QbAlertDialog.sShowing.size() - 1).getMessageText());
    }

    @Test
    public void folderIntoASiblingWithALongerNameMoves() {
        // F2's path starts with F's path text, yet F2 is not inside F, so this move must go
        // through.
        HostHarness host = checkAndGo("F2", "F");
        host.controller.handleSelectFolder();
        HostHarness.settle();
        assertTrue(new File(sdcard, "F2/F/inner.txt").exists());
        assertFalse(new File(sdcard, "F").exists());
    }

    @Test
    public void folderThatCanNeitherBeRenamedNorCopiedFails() throws IOException {
        // This makes T/F/inner.txt a folder, so neither renaming F onto the non-empty T/F nor
        // copying the file F/inner.txt to that name can work; F/inner.txt stays a file.
        write(sdcard, "T/F/inner.txt/x");
        HostHarness host = checkAndGo("T", "F");
        host.controller.handleSelectFolder();
        HostHarness.settle();
        assertTrue(new File(sdcard, "F/inner.txt").isFile());
        assertEquals("1个文件移动失败。", QbAlertDialog.sShowing.get(QbAlertDialog.sShowing.size() - 1).getMessageText());
    }
}
