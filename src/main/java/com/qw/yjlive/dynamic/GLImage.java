/*
 * Describes one media item: local paths, remote thumbnail and file URLs, pixel and byte size, date
 * added, a duration for timed media, and selected and checked flags. It travels as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR rebuilds instances through that constructor. Two items are equal when their localId
 * values match.
 */
package com.qw.yjlive.dynamic;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class GLImage implements Parcelable {


    public String path;
    public String originPath;
    public String thumbPath;
    public String name;
    private String thumbUrl;

    public int width;
    public int height;
    public long size;
    public boolean selected;
    public boolean checked;
    public long duration;//持续时间

    /**
     * Sole key for equals; it stays 0 until setLocalId is called, so two items never given an id
     * compare equal.
     */
    private long localId;
    public long dateAdded;
    private String fileUrl;

    /**
     * Only path is set; other fields keep Java defaults, so duration is 0 and hasDuration returns
     * false.
     */
    public GLImage(String path) {
        this.path = path;
    }

    /**
     * Argument order is thumbPath, originPath, path, which differs from the field order; both
     * flags start false.
     */
    public GLImage(String thumbPath, String originPath, String path, long dateAdded, int width, int height, long size, long duration,String name) {
        this.thumbPath = thumbPath;
        this.originPath = originPath;
        this.path = path;
        this.dateAdded = dateAdded;
        this.width = width;
        this.height = height;
        this.name = name;
        this.size = size;
        this.duration = duration;

        this.selected = false;
        this.checked = false;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getPath() {
        return path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * True only for a positive duration: 0 gives false, 15000 gives true.
     */
    public boolean hasDuration() {
        return duration > 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field must be added to
     * both in step or later values shift. Each flag comes back from one byte, and any non-zero
     * byte counts as true.
     */
    protected GLImage(Parcel in) {
        localId = in.readLong();
        thumbUrl = in.readString();
        fileUrl = in.readString();
        originPath = in.readString();
        thumbPath = in.readString();
        path = in.readString();
        name = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        duration = in.readLong();
        dateAdded = in.readLong();
        selected = in.readByte() != 0;
        checked = in.readByte() != 0;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localId);
        dest.writeString(thumbUrl);
        dest.writeString(fileUrl);
        dest.writeString(originPath);
        dest.writeString(thumbPath);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeLong(dateAdded);
        // Booleans go out as bytes 1 and 0 because the read side uses readByte.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeByte(checked ? (byte) 1 : (byte) 0);
    }

    /**
     * Compares only localId; if obj is not a GLImage, the failed cast is logged and Object
     * identity decides.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            GLImage image = (GLImage) obj;
            return this.localId == image.localId;
        } catch (ClassCastException e) {
            Log.e("GLImage", "equals: " + Log.getStackTraceString(e));
            return super.equals(obj);
        }
    }

    public static final Parcelable.Creator<GLImage> CREATOR = new Parcelable.Creator<GLImage>() {
        @Override
        public GLImage createFromParcel(Parcel in) {
            return new GLImage(in);
        }

        @Override
        public GLImage[] newArray(int size) {
            return new GLImage[size];
        }
    };
}
