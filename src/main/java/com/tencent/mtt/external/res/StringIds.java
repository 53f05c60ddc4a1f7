/*
 * Gathers string resource ids from the module's R class as plain constants. They cover dialog
 * buttons, delete confirmation, folder and storage errors, size and protection limits, and send
 * targets.
 */
package com.tencent.mtt.external.res;

import com.tencent.mtt.external.R;

public final class StringIds {
    public static final int cancel = R.string.cancel;
    public static final int create_folder_failed = R.string.create_folder_failed;
    public static final int delete = R.string.delete;
    public static final int delete_confirm = R.string.delete_confirm;
    public static final int edit_path_prefix = R.string.edit_path_prefix;
    public static final int file_manager_title = R.string.file_manager_title;
    public static final int file_protected = R.string.file_protected;
    public static final int file_protected_skip = R.string.file_protected_skip;
    public static final int file_too_large = R.string.file_too_large;
    public static final int file_too_large_skip = R.string.file_too_large_skip;
    public static final int folder_readonly = R.string.folder_readonly;
    /**
     * The kitkat-suffixed ids sit beside their plain counterparts; this class has no logic, so
     * which one is shown is decided by its callers.
     */
    public static final int folder_readonly_kitkat = R.string.folder_readonly_kitkat;
    public static final int folder_readonly_no_internal = R.string.folder_readonly_no_internal;
    public static final int folder_readonly_no_internal_kitkat = R.string.folder_readonly_no_internal_kitkat;
    public static final int internal_storage = R.string.internal_storage;
    public static final int moving_files = R.string.moving_files;
    public static final int ok = R.string.ok;
    public static final int sdcard_removed = R.string.sdcard_removed;
    public static final int sdcard_unavailable = R.string.sdcard_unavailable;
    public static final int target_share = R.string.target_share;
    public static final int target_weiyun = R.string.target_weiyun;
}
