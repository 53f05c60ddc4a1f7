/*
 * Tests how start-bundle entries choose the first pages: url query values for fromwhere and page,
 * and the createPrevPages flag. It also covers opening a zip archive, duplicate posted navigation,
 * and results coming back from request 115 (the image viewer) and request 123 (the details
 * window).
 */
package com.tencent.mtt.browser.file.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.FilePageParamFactory;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class EntryTest extends WindowTest {
    @Before
    public void setUp() throws IOException {
        write(sdcard, "a.txt");
        write(sdcard, "b.txt");
        write(sdcard, "c.txt");
        write(sdcard, "odd.xyz");
    }

    /**
     * Puts the url under the start bundle's url key and opens a host on it.
     */
    HostHarness url(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return new HostHarness(sdcard, bundle);
    }

    @Test
    public void urlEntriesOpenTheirPages() {
        // fromwhere=18 stacks the 其他 page on the category page, so back returns to 文件管理.
        HostHarness other = url("qb://filesystem?fromwhere=18");
        assertEquals(2, other.window.getPageCount());
        assertEquals("其他", other.window.getTitleText());
        assertTrue(HostHarness.texts(other.window.getCurrentPageView()).contains("odd.xyz"));
        assertTrue(other.controller.onBackPressed(0));
        HostHarness.settle();
        assertEquals("文件管理", other.window.getTitleText());

        // fromwhere=19 stacks the 整理 page in the same way.
        HostHarness organize = url("qb://filesystem?fromwhere=19");
        assertEquals(2, organize.window.getPageCount());
        assertEquals("整理", organize.window.getTitleText());

        // page values open one page instead: page=1 gives the cloud page, and page=2 keeps the
        // category page while requesting details window 123 for a fixed file path.
        HostHarness cloud = url("qb://filesystem?page=1");
        assertEquals(1, cloud.window.getPageCount());
        assertEquals("云盘", cloud.window.getTitleText());

        HostHarness details = url("qb://filesystem?page=2");
        assertEquals(1, details.window.getPageCount());
        assertEquals(123, FunctionWindowManager.getInstance().requests.get(0).id);
        assertEquals("/storage/sdcard0/baidu/ime/noti/msgTime.txt",
                FunctionWindowManager.getInstance().requests.get(0).bundle.getString("filePath"));
    }

    @Test
    public void unparsableFromwhereOpensTheDefaultPage() {
        // A fromwhere that fails to parse leaves mFromwhere at -1, and only the category page
        // opens.
        HostHarness host = url("qb://filesystem?fromwhere=abc");
        assertEquals(-1, host.controller.mFromwhere);
        assertEquals(1, host.window.getPageCount());
        assertEquals("文件管理", host.window.getTitleText());
    }

    @Test
    public void createPrevPagesPutsTheCategoryPageUnder() {
        Bundle bundle = HostHarness.bundle(0, StorageTest.folder(sdcard, 3));
        // createPrevPages puts the category page under the requested folder page, giving two
        // pages, with the top one titled sdcard.
        bundle.putBoolean("createPrevPages", true);
        HostHarness host = new HostHarness(sdcard, bundle);
        assertEquals(2, host.window.getPageCount());
        assertEquals("sdcard", host.window.getTitleText());
        assertEquals(FilePageParamFactory.sEntryPage.viewType, 16);
    }

    @Test
    public void archiveOpensItsEntriesAndQueuedPagesOpenOnce() throws IOException {
        File zip = new File(sdcard, "pack.zip");
        // Builds a one-entry archive to open.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("inside.txt"));
            out.write(1);
            out.closeEntry();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("selectMode", 2);
        HostHarness host = new HostHarness(sdcard, bundle);
        // Entering the zip turns off the multi pick requested at start and sets mFromwhere to 3.
        assertTrue(host.controller.navToZip(zip.getAbsolutePath(), "pack.zip"));
        HostHarness.settle();
        assertEquals(2, host.window.getPageCount());
        assertEquals("pack.zip", host.window.getTitleText());
        assertTrue(HostHarness.texts(host.window.getCurrentPageView()).contains("inside.txt"));
        assertFalse(host.controller.isSelectMode());
        assertEquals(3, host.controller.mFromwhere);

        FilePageParam param = StorageTest.folder(sdcard, 3);
        // Posting the same param twice adds a single page, giving three in total.
        host.controller.postNavTo(param);
        host.controller.postNavTo(param);
        HostHarness.settle();
        assertEquals(3, host.window.getPageCount());
    }

    @Test
    public void imageViewerUnselectsAndFinishes() {
        HostHarness host = EditSelectTest.open(sdcard, 2, 0, false);
        for (int i = 0; i < 3; i++) {
            EditSelectTest.list(host).performItemClick(i);
        }
        Intent data = new Intent();
        // All three rows are checked, and then the viewer result unchecks positions 2 and 0;
        // ACTION 1 finishes the window with only b.txt.
        data.putExtra("UN_SELECT_PIC", new int[]{2, 0});
        data.putExtra("ACTION", 1);
        host.controller.onRequestResult(115, 0, data);
        assertArrayEquals(new String[]{new File(sdcard, "b.txt").getAbsolutePath()},
                host.window.resultData.getStringArrayExtra("selectFileResult"));
    }

    @Test
    public void detailsResultReloadsThePage() {
        HostHarness host = EditSelectTest.open(sdcard, 0, 2, true);
        assertTrue(new File(sdcard, "a.txt").delete());
        // A details result with null data doesn't reload, so the deleted a.txt still shows; a
        // non-null Intent does trigger a reload.
        host.controller.onRequestResult(123, 0, null);
        HostHarness.settle();
        assertTrue(HostHarness.texts(host.window.getCurrentPageView()).contains("a.txt"));
        host.controller.onRequestResult(123, 0, new Intent());
        HostHarness.settle();
        List<String> texts = HostHarness.texts(host.window.getCurrentPageView());
        assertFalse(texts.contains("a.txt"));
        assertTrue(texts.contains("b.txt"));
    }
}
