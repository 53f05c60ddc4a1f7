/*
 * Builds FilePageParam values for category tiles, internal storage and the chat app folders, and
 * adjusts existing params before a page opens. Category and path params come from
 * FilePageParamFactory; the prepare methods only set flags or the view type on a param the caller
 * already holds.
 */
package com.tencent.mtt.browser.file;

import com.file.R;
import com.tencent.mtt.base.res.ResourceUtils;
import com.tencent.mtt.base.utils.StorageUtils;

import java.io.File;

public class FilePageHelper {
    /** Tile titles, by category type 33 to 42. */
    static final int[] CATEGORY_TITLES = {R.string.file_category_apk, R.string.file_category_image,
            R.string.file_category_video, R.string.file_category_audio, R.string.file_category_document,
            R.string.file_category_archive, 0, 0, R.string.file_category_web, R.string.file_category_other};

    public static int getTitleResId(byte type) {
        // Tile types start at 33, so 33 maps to index 0 and 42 to the last index. Types outside 33
        // to 42 and the two empty slots fall back to the storage title; e.g. type 39 gives index
        // 6, which holds 0.
        int index = type - 33;
        return index >= 0 && index < CATEGORY_TITLES.length && CATEGORY_TITLES[index] != 0
                ? CATEGORY_TITLES[index] : R.string.file_sdcard;
    }

    public static FilePageParam createCategoryParam(byte type) {
        // Category pages use page group 0 and the tile type as page type, which
        // FolderPage.setFileList later maps to the file type it keeps.
        return FilePageParamFactory.createListParam(getTitleResId(type), (byte) 0, type);
    }

    public static FilePageParam createSdcardParam() {
        File dir = StorageUtils.getInternalStorageDir();
        // With no internal storage dir the param gets a null path, so FolderPage.reload takes its
        // no-path branch instead of listing a folder.
        return createPathParam(ResourceUtils.getString(R.string.file_sdcard), dir != null ? dir.getAbsolutePath() : null, true);
    }

    public static FilePageParam createPathParam(String title, String path, boolean editable) {
        return FilePageParamFactory.createFolderPageParam(title, path, editable);
    }

    public static FilePageParam createQQParam(boolean editable) {
        return createAppParam(R.string.file_chat_files, "tencent/QQfile_recv", editable);
    }

    public static FilePageParam createWechatParam(boolean editable) {
        return createAppParam(R.string.file_chat_downloads, "tencent/MicroMsg/Download", editable);
    }

    static FilePageParam createAppParam(int titleId, String subPath, boolean editable) {
        // subPath is relative to the internal storage dir; it is kept on the param even when the
        // dir is missing and the path is null.
        File dir = StorageUtils.getInternalStorageDir();
        FilePageParam param = createPathParam(ResourceUtils.getString(titleId),
                dir != null ? new File(dir, subPath).getAbsolutePath() : null, editable);
        param.subPath = subPath;
        return param;
    }

    public static void prepareParam(FilePageParam param) {
        param.animate = true;
    }

    public static void prepareParamData(FilePageParam param) {
        // Category 2, the one createWeiyunPageParam sets, turns scanning off; every other category
        // turns it on.
        param.needScan = param.category != 2;
    }

    public static void prepareParamView(FilePageParam param) {
        // A folder page, view type 20, keeps its view type; any other param gets 17 for list
        // layout or 18 otherwise.
        if (param.viewType != 20) {
            param.viewType = (byte) (param.useListLayout ? 17 : 18);
        }
    }

    public static void prepareSelectMode(FilePageParam param) {
        // Select mode turns editing off and selection on; nothing in this class turns them back.
        param.editable = false;
        param.selectable = true;
    }
}
