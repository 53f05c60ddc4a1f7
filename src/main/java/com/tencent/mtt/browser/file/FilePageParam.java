/*
 * Describes one page of the file window: its title, an optional folder path and sub path, byte
 * codes for group, page and view type, an integer type and category, behaviour flags and an extras
 * bundle. It is parcelable so a list of pages can travel inside a Bundle. getFileType links a
 * category tile's page type to the FILE_TYPE_* value that FileInfoUtils gives files, which is how
 * list pages pick their files.
 */
package com.tencent.mtt.browser.file;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class FilePageParam implements Parcelable {
    /**
     * File type codes stored in FSFileInfo.fileType; 1 to 7 also index
     * FileInfoUtils.TYPE_EXTENSIONS, so their order must match that table.
     */
    public static final byte FILE_TYPE_OTHER = 0;
    public static final byte FILE_TYPE_APK = 1;
    public static final byte FILE_TYPE_IMAGE = 2;
    public static final byte FILE_TYPE_VIDEO = 3;
    public static final byte FILE_TYPE_AUDIO = 4;
    public static final byte FILE_TYPE_DOCUMENT = 5;
    public static final byte FILE_TYPE_ARCHIVE = 6;
    public static final byte FILE_TYPE_WEB = 7;

    public interface ResultCallback {
    }

    public String title;
    public String path;
    public String subPath;
    public byte pageGroup;
    public byte pageType;
    public byte viewType;
    public byte source;
    public int type;
    public int category;
    /**
     * Editing, selection, list layout, scanning and animation start on; directory creation and
     * broadcast listening start off.
     */
    public boolean editable = true;
    public boolean selectable = true;
    public boolean useListLayout = true;
    public boolean needScan = true;
    public boolean needCreateDir;
    public boolean listenBroadcast;
    public boolean animate = true;
    public Bundle extras;

    public FilePageParam() {
    }

    /**
     * The file type that a category tile counts and lists. The "other" tile (42) has none of its
     * own: the caller adds type 0 to it.
     */
    public static byte getFileType(byte tileType) {
        // Tiles 33 to 38 map in order to types 1 to 6 and tile 41 to type 7; tiles 39, 40, 42 and
        // any other value give -1, which FileInfoUtils.getFileType never assigns, so a filter on
        // it keeps nothing by itself.
        switch (tileType) {
            case 33:
                return FILE_TYPE_APK;
            case 34:
                return FILE_TYPE_IMAGE;
            case 35:
                return FILE_TYPE_VIDEO;
            case 36:
                return FILE_TYPE_AUDIO;
            case 37:
                return FILE_TYPE_DOCUMENT;
            case 38:
                return FILE_TYPE_ARCHIVE;
            case 41:
                return FILE_TYPE_WEB;
            default:
                return -1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(subPath);
        // The four byte fields travel as one array, the two ints as another and the seven flags as
        // a third, so the reader indexes each by position; a new field must take the same slot on
        // both sides.
        dest.writeByteArray(new byte[]{pageGroup, pageType, viewType, source});
        dest.writeIntArray(new int[]{type, category});
        dest.writeBooleanArray(new boolean[]{editable, selectable, useListLayout, needScan, needCreateDir,
                listenBroadcast, animate});
        dest.writeBundle(extras);
    }

    public static final Creator<FilePageParam> CREATOR = new Creator<FilePageParam>() {
        @Override
        public FilePageParam createFromParcel(Parcel in) {
            FilePageParam p = new FilePageParam();
            p.title = in.readString();
            p.path = in.readString();
            p.subPath = in.readString();
            // Array indexes here must match the order the arrays were built in writeToParcel.
            byte[] b = in.createByteArray();
            p.pageGroup = b[0];
            p.pageType = b[1];
            p.viewType = b[2];
            p.source = b[3];
            int[] i = in.createIntArray();
            p.type = i[0];
            p.category = i[1];
            boolean[] f = in.createBooleanArray();
            p.editable = f[0];
            p.selectable = f[1];
            p.useListLayout = f[2];
            p.needScan = f[3];
            p.needCreateDir = f[4];
            p.listenBroadcast = f[5];
            p.animate = f[6];
            // Reads the bundle with this class's loader so parcelables inside it can be recreated.
            p.extras = in.readBundle(FilePageParam.class.getClassLoader());
            return p;
        }

        @Override
        public FilePageParam[] newArray(int size) {
            return new FilePageParam[size];
        }
    };
}
