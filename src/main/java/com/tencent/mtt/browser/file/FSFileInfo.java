/*
 * Holds one file system entry as a parcelable value: its path, name, size, modification time,
 * folder flag, file type byte and, for a grouped entry, the folder it stands for. Equality and
 * hashing go by path alone, so two entries with the same path count as one in sets and in
 * removeAll. writeToParcel and createFromParcel must keep the same field order.
 */
package com.tencent.mtt.browser.file;

import android.os.Parcel;
import android.os.Parcelable;

public class FSFileInfo implements Parcelable {
    public String path;
    public String name;
    public long size;
    public long modifiedDate;
    public boolean isDirectory;
    public byte fileType;
    /** The folder a grouped entry stands for; null for a plain file or folder. */
    public String groupInfo;

    public FSFileInfo() {
    }

    @Override
    public boolean equals(Object o) {
        // An entry with a null path equals nothing, not even itself, because the path check fails
        // before any comparison.
        return o instanceof FSFileInfo && path != null && path.equals(((FSFileInfo) o).path);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeLong(modifiedDate);
        // The flag travels as one byte, 1 or 0; createFromParcel reads any nonzero byte as true.
        dest.writeByte((byte) (isDirectory ? 1 : 0));
        dest.writeByte(fileType);
        dest.writeString(groupInfo);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so a new field must go in at
     * the same place on both sides.
     */
    public static final Creator<FSFileInfo> CREATOR = new Creator<FSFileInfo>() {
        @Override
        public FSFileInfo createFromParcel(Parcel in) {
            FSFileInfo info = new FSFileInfo();
            info.path = in.readString();
            info.name = in.readString();
            info.size = in.readLong();
            info.modifiedDate = in.readLong();
            info.isDirectory = in.readByte() != 0;
            info.fileType = in.readByte();
            info.groupInfo = in.readString();
            return info;
        }

        @Override
        public FSFileInfo[] newArray(int size) {
            return new FSFileInfo[size];
        }
    };
}
