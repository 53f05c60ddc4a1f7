/*
 * Packs the pages to open, the share flag, the select mode and the caller's origin into a Bundle
 * under fixed keys; whoever reads the bundle must use the same key strings.
 */
package com.tencent.mtt.browser.file;

import android.os.Bundle;

import java.util.ArrayList;

public class FileBundleHelper {
    public static Bundle createBundle(ArrayList<FilePageParam> pageParams, boolean share, int selectMode, int fromwhere) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("pageParams", pageParams);
        bundle.putBoolean("file_share", share);
        bundle.putInt("selectMode", selectMode);
        bundle.putInt("filefromwhere", fromwhere);
        return bundle;
    }
}
