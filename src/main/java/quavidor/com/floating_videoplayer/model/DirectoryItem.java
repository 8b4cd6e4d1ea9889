/*
 * Realm-stored record of one folder: its name, path, a thumbnail path and two video counts, all
 * read and written through accessors. Because it extends RealmObject, Realm persists each field
 * under its name, and a managed instance must be changed inside a write transaction.
 */
package quavidor.com.floating_videoplayer.model;

import io.realm.RealmObject;

/**
 * One folder that holds videos, as DirectoryListFragment stores and lists it.
 */
public class DirectoryItem extends RealmObject {
    private String name;
    private String path;
    private String thumbnailPath;
    private int count;
    private int totalVideos;
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalVideos() {
        return totalVideos;
    }

    public void setTotalVideos(int totalVideos) {
        this.totalVideos = totalVideos;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
