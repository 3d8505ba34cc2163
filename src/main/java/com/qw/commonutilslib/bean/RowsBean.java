/*
 * Represents one album picture, either an item with id, albumUrl and status or a locally picked
 * image described by the public media fields. Equality and hashing rest only on path, compared
 * without regard to letter case, so two beans for the same local file match even when their other
 * fields differ. This lets lists and sets find a picked image by its path.
 */
package com.qw.commonutilslib.bean;

/**
 * 相册图片：服务器返回的相册项，或本地选中的图片（字段同 EasyPhotos 的 Photo）
 */
public class RowsBean extends BaseModel {
    /**
     * id, albumUrl and status are private and reached only through their accessors.
     */
    private long id;
    private String albumUrl;
    private String status;//0：审核中 2：未通过

    /**
     * These fields are public and also have setters, so code may write them either way, and
     * several are read directly since they have no getter.
     */
    public String name;
    public String uri;
    public String path;
    public long time;
    public int width;
    public int height;
    public long size;
    public long duration;
    public String type;//1001：添加图片的占位项
    /**
     * selected and selectedOriginal have setters but no getters, so readers use the public fields.
     */
    public boolean selected;
    public boolean selectedOriginal;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedOriginal(boolean selectedOriginal) {
        this.selectedOriginal = selectedOriginal;
    }

    /**
     * Same local file, as for Photo; rows without a path equal only themselves.
     */
    @Override
    public boolean equals(Object o) {
        // The same instance always matches, even when path is null.
        if (this == o) {
            return true;
        }
        // A null path makes the row unequal to any other object. For example, paths
        // "/sdcard/A.jpg" and "/sdcard/a.jpg" are equal, while a row with path "/sdcard/a.jpg" and
        // one with a null path are not.
        return o instanceof RowsBean && path != null && path.equalsIgnoreCase(((RowsBean) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes the lower-cased path, so paths differing only in case, as "A.jpg" and "a.jpg",
        // get the same hash, and every row without a path hashes to 0. Changing path after a row
        // is put in a hash-based collection leaves it stored under the old hash, where lookups
        // miss it.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
