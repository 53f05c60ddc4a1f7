/*
 * Checks the category page that a fresh window opens on. The tests cover tile counts computed from
 * files written into the inherited sdcard folder, and the extra chat entry that appears once a
 * chat app package is installed. They also cover tiles that push a file list and pop back, the row
 * info button that requests a details window, and which page PageFactory builds for each group and
 * type. Each test builds a HostHarness, clicks views directly, and calls settle so background
 * loading and posted work finish before it asserts.
 */
package com.tencent.mtt.browser.file.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.ViewGroup;

import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.browser.file.FSFileInfo;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.export.page.FileCategoryPage;
import com.tencent.mtt.browser.file.export.page.PageFactory;
import com.tencent.mtt.browser.file.export.pagefactory.page.DocumentPage;
import com.tencent.mtt.browser.file.export.pagefactory.page.FileItemPage;
import com.tencent.mtt.browser.file.export.pagefactory.page.ImagePage;
import com.tencent.mtt.browser.file.export.pagefactory.page.OtherFilePage;
import com.tencent.mtt.browser.file.export.pagefactory.page.SdcardPage;
import com.tencent.mtt.browser.file.export.pagefactory.page.SelectSdcardPage;
import com.tencent.mtt.browser.file.export.pagefactory.page.TextFilePage;
import com.tencent.mtt.browser.file.export.ui.page.impl.DefaultFilePage;
import com.tencent.mtt.browser.file.export.view.FileFolderView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CategoryPageTest extends WindowTest {
    @Test
    public void opensOnTilesCountedFromTheStorage() throws IOException {
        // The eleven files are three images, two videos, one audio file, two documents, one zip,
        // one apk and one unknown .xyz file. The tiles below expect the counts 1, 3, 2, 1, 2 and
        // 1, with the .xyz file counted under 其他.
        for (String name : new String[]{"DCIM/a.jpg", "DCIM/b.png", "DCIM/c.gif", "Movies/m.mp4", "Movies/n.mkv",
                "Music/s.mp3", "Docs/d.pdf", "Docs/e.txt", "x.zip", "app.apk", "what.xyz"}) {
            write(sdcard, name);
        }
        HostHarness host = new HostHarness(sdcard, new Bundle());
        // The start bundle is empty, so only the category page is open.
        assertEquals(1, host.window.getPageCount());
        assertEquals("文件管理", host.window.getTitleText());
        List<String> texts = HostHarness.texts(host.window.getCurrentPageView());
        // Each tile contributes its name and then its count, in grid order, with the storage entry
        // last; 网页 stays at 0 here.
        assertEquals(List.of("安装包", "1个", "图片", "3个", "视频", "2个", "音乐", "1个", "文档", "2个", "压缩包", "1个",
                "网页", "0个", "其他", "1个", "存储卡"), texts);
    }

    @Test
    public void chatAppEntryShowsAndOpensItsFolder() throws IOException {
        // The file sits under the chat app's receive folder, and the package is installed through
        // the shadow package manager so the page offers the chat entry.
        write(sdcard, "tencent/QQfile_recv/sent.doc");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        HostHarness host = new HostHarness(sdcard, new Bundle());
        List<String> texts = HostHarness.texts(host.window.getCurrentPageView());
        // The chat entry follows the storage entry, so only the last two texts are compared.
        assertEquals(List.of("存储卡", "聊天文件"), texts.subList(texts.size() - 2, texts.size()));
        ((FileCategoryPage) host.controller.getCurrentViewContainer().getPresenter()).getExtraView(0).performClick();
        HostHarness.settle();
        assertEquals(2, host.window.getPageCount());
        assertTrue(HostHarness.texts(host.window.getCurrentPageView()).contains("sent.doc"));
    }

    @Test
    public void emptyStorageCountsZero() {
        HostHarness host = new HostHarness(sdcard, new Bundle());
        List<String> texts = HostHarness.texts(host.window.getCurrentPageView());
        // With no files, each of the eight tiles shows 0个.
        assertEquals(8, texts.stream().filter("0个"::equals).count());
    }

    @Test
    public void tileOpensItsFilesAndBackReturns() throws IOException {
        write(sdcard, "DCIM/a.jpg");
        write(sdcard, "DCIM/b.png");
        write(sdcard, "notes.txt");
        HostHarness host = new HostHarness(sdcard, new Bundle());
        FileCategoryPage page = (FileCategoryPage) host.controller.getCurrentViewContainer().getPresenter();
        // Grid index 1 is the image tile, following the tile order of the first test: 0 apk, 1
        // images, 2 videos, 3 music, 4 documents, 5 zip, 6 web, 7 other.
        page.getGridView(1).performClick();
        HostHarness.settle();
        assertEquals(2, host.window.getPageCount());
        assertEquals("图片", host.window.getTitleText());
        List<String> texts = HostHarness.texts(host.window.getCurrentPageView());
        // The list shows only the two images; the text file is filtered out and the empty tip is
        // hidden.
        assertTrue(texts.toString(), texts.containsAll(List.of("图片", "a.jpg", "b.png")));
        assertFalse(texts.contains("notes.txt"));
        assertFalse(texts.contains("没有文件"));

        // Back pops the list page and reports that it handled the key.
        assertTrue(host.controller.onBackPressed(0));
        HostHarness.settle();
        assertEquals(1, host.window.getPageCount());

        // Tile 6 is the web tile, which has no files here, so its page shows the empty tip.
        page.getGridView(6).performClick();
        HostHarness.settle();
        assertTrue(HostHarness.texts(host.window.getCurrentPageView()).contains("没有文件"));
    }

    @Test
    public void infoButtonAsksForTheDetailsWindow() throws IOException {
        write(sdcard, "app.apk");
        HostHarness host = new HostHarness(sdcard, new Bundle());
        // Requests made while the window opened are dropped, so index 0 below is the info button's
        // request.
        FunctionWindowManager.getInstance().requests.clear();
        ((FileCategoryPage) host.controller.getCurrentViewContainer().getPresenter()).getGridView(0).performClick();
        HostHarness.settle();
        EditableRecyclerView list = ((FileFolderView) host.controller.getCurrentViewContainer()).getItemContainer();
        ViewGroup row = (ViewGroup) list.getRow(0);
        // The info button is the row's last child. Clicking it records a request with id 123 whose
        // bundle carries the row's FSFileInfo under fileInfo.
        row.getChildAt(row.getChildCount() - 1).performClick();
        FunctionWindowManager.Request request = FunctionWindowManager.getInstance().requests.get(0);
        assertEquals(123, request.id);
        // Setting the class loader lets the bundle unparcel FSFileInfo.
        request.bundle.setClassLoader(FSFileInfo.class.getClassLoader());
        FSFileInfo info = request.bundle.getParcelable("fileInfo");
        assertEquals(new File(sdcard, "app.apk").getAbsolutePath(), info.path);
    }

    /**
     * Builds a page param from plain ints, casting each one to the byte fields of FilePageParam.
     */
    static FilePageParam param(int group, int type) {
        FilePageParam param = new FilePageParam();
        param.pageGroup = (byte) group;
        param.pageType = (byte) type;
        return param;
    }

    @Test
    public void pageFactoryPicksThePageForEachGroupAndType() throws IOException {
        HostHarness host = new HostHarness(sdcard, new Bundle());
        FileSystemController c = host.controller;
        EditableRecyclerView list = new EditableRecyclerView(host.activity);
        // A null param and group 2 both yield null.
        assertNull(PageFactory.createPage(c, null, list));
        assertNull(PageFactory.createPage(c, param(2, 34), list));
        assertTrue(PageFactory.createPage(c, param(0, 34), list) instanceof ImagePage);
        assertTrue(PageFactory.createPage(c, param(0, 33), list) instanceof FileItemPage);
        // group 0 types it has no case for fall through to the group 1 switch
        assertTrue(PageFactory.createPage(c, param(0, 46), list) instanceof SelectSdcardPage);
        assertTrue(PageFactory.createPage(c, param(0, 50), list) instanceof DefaultFilePage);
        assertTrue(PageFactory.createPage(c, param(1, 34), list) instanceof TextFilePage);
        assertTrue(PageFactory.createPage(c, param(3, 39), list) instanceof SdcardPage);
        assertTrue(PageFactory.createPage(c, param(3, 40), list) instanceof OtherFilePage);

        // Group 7 with one mounted storage gives the sdcard chooser page, both without extras and
        // with isSelectSdcard set, and afterwards select.path holds the sdcard path.
        FilePageParam select = param(7, 0);
        assertTrue(PageFactory.createPage(c, select, list) instanceof SelectSdcardPage);
        select.extras = new Bundle();
        select.extras.putBoolean("isSelectSdcard", true);
        assertTrue(PageFactory.createPage(c, select, list) instanceof SelectSdcardPage);
        assertEquals(sdcard.getAbsolutePath(), select.path);

        // Adding a second mounted volume through the shadow StorageManager changes the outcome:
        // with path cleared, the factory returns DocumentPage and leaves path null.
        File second = tmp.newFolder("card2");
        shadowOf((StorageManager) host.activity.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                new StorageVolumeBuilder("card2", second, "SD", UserHandle.CURRENT, Environment.MEDIA_MOUNTED).build());
        select.path = null;
        assertTrue(PageFactory.createPage(c, select, list) instanceof DocumentPage);
        assertNull(select.path);
    }
}
