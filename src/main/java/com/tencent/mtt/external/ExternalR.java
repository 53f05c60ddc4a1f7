/*
 * Re-exports resource ids from this package's R class under nested string, color, dimen and
 * drawable holders. Callers reach the file list and item resources through ExternalR, and each
 * constant is just the matching R id.
 */
package com.tencent.mtt.external;

public final class ExternalR {
    public static final class string {
        public static final int file_list_empty_tip = R.string.file_list_empty_tip;
    }

    public static final class color {
        public static final int file_item_info_button_mask = R.color.file_item_info_button_mask;
        public static final int file_list_separator_bg = R.color.file_list_separator_bg;
        public static final int file_list_separator_text = R.color.file_list_separator_text;
    }

    public static final class dimen {
        public static final int file_list_separator_height = R.dimen.file_list_separator_height;
        public static final int file_list_separator_text_size = R.dimen.file_list_separator_text_size;
    }

    public static final class drawable {
        public static final int file_item_info_button = R.drawable.file_item_info_button;
    }
}
