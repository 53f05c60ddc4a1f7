/*
 * Creates the FilePageParam for each kind of page in the file window and builds the stack of pages
 * to open. Each create method starts from a new param and sets its title, page group and type,
 * view type and category, with createListParam as the shared base for list pages. sEntryPage is a
 * static that holds whatever param recordEntryPage was last given.
 */
package com.tencent.mtt.browser.file;

import com.file.R;
import com.tencent.mtt.base.res.ResourceUtils;

import java.util.ArrayList;

public class FilePageParamFactory {
    public static FilePageParam sEntryPage = null;

    public static void recordEntryPage(FilePageParam param) {
        sEntryPage = param;
    }

    public static FilePageParam createCategoryPageParam() {
        FilePageParam param = new FilePageParam();
        param.title = ResourceUtils.getString(R.string.file_manager_title);
        // View type 16 and category 0 mark the category page; it is the only param here that turns
        // broadcast listening on.
        param.viewType = 16;
        param.category = 0;
        param.listenBroadcast = true;
        return param;
    }

    public static FilePageParam createOtherPageParam(boolean animate) {
        // The other tile uses page group 6 and page type 42, the type FolderPage also matches
        // against files of type 0.
        FilePageParam param = createListParam(R.string.file_category_other, (byte) 6, (byte) 42);
        param.animate = animate;
        return param;
    }

    public static FilePageParam createOrganizePageParam(boolean animate) {
        FilePageParam param = createListParam(R.string.file_organize_title, (byte) 4, (byte) 0);
        param.animate = animate;
        return param;
    }

    public static FilePageParam createWeiyunPageParam() {
        FilePageParam param = new FilePageParam();
        param.title = ResourceUtils.getString(R.string.target_weiyun);
        param.viewType = 16;
        param.category = 2;
        param.needScan = false;
        return param;
    }

    public static FilePageParam createZipPageParam(String path, String name) {
        // Title id 0 leaves the title null until the archive name replaces it; page type 38 is the
        // archive tile's type.
        FilePageParam param = createListParam(0, (byte) 0, (byte) 38);
        param.title = name;
        param.path = path;
        param.needScan = false;
        param.editable = false;
        return param;
    }

    public static FilePageParam createFolderPageParam(String title, String path, boolean editable) {
        FilePageParam param = new FilePageParam();
        param.title = title;
        param.path = path;
        param.editable = editable;
        param.pageGroup = 0;
        // Folder pages use page type 41, view type 20, which prepareParamView leaves alone, and
        // category 3.
        param.pageType = 41;
        param.viewType = 20;
        param.category = 3;
        return param;
    }

    static FilePageParam createListParam(int titleId, byte pageGroup, byte pageType) {
        FilePageParam param = new FilePageParam();
        // Title id 0 gives a null title so the caller can set its own.
        param.title = titleId != 0 ? ResourceUtils.getString(titleId) : null;
        param.pageGroup = pageGroup;
        param.pageType = pageType;
        param.viewType = 17;
        param.category = 1;
        return param;
    }

    /**
     * With no pages at all the category page opens alone; createPrevPages puts it under the given
     * pages.
     */
    public static ArrayList<FilePageParam> buildPageParams(ArrayList<FilePageParam> pageParams, boolean createPrevPages) {
        ArrayList<FilePageParam> result = new ArrayList<FilePageParam>();
        // The category page goes first when there are no pages or createPrevPages is set, so it
        // sits beneath the given pages; e.g. null gives a one-page list, and a single folder page
        // with createPrevPages false stays alone.
        if (pageParams == null || pageParams.isEmpty() || createPrevPages) {
            result.add(createCategoryPageParam());
        }
        if (pageParams != null) {
            result.addAll(pageParams);
        }
        return result;
    }
}
