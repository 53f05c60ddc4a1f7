// Stand-in for the host app's file type tables: extensions, lower case, without the dot.
package com.tencent.mtt.base.utils;

public class FileTypes {
    public static class Extensions {
        public static final String[] DRM = {"dcf", "dm", "odf"};
        public static final String[] APK = {"apk"};
        public static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
        public static final String[] VIDEO = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "rm"};
        public static final String[] AUDIO = {"mp3", "wav", "aac", "amr", "ogg", "flac", "m4a", "wma"};
        public static final String[] DOCUMENT = {"txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "epub"};
        public static final String[] ARCHIVE = {"zip", "rar", "7z", "tar", "gz"};
        public static final String[] WEB = {"htm", "html", "mht", "mhtml", "xhtml"};
    }
}
