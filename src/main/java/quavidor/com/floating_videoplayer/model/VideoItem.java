/*
 * Realm-stored record of one video file, keyed by its absolute path. VideoList builds unmanaged
 * instances and fills only path, title, size text and mime type from the file. The other fields
 * keep their defaults unless a caller sets them, and several of them have setters only.
 */
package quavidor.com.floating_videoplayer.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One video file, keyed by its path.
 */
public class VideoItem extends RealmObject {
    /**
     * The primary key is the absolute path, so two objects for the same file collide in the store.
     * Lookups such as equalTo("path", ...) must pass the full path.
     */
    @PrimaryKey
    private String path;
    /**
     * Realm queries use the field name video_id, not the VideoId spelling of the accessors.
     */
    private long video_id;
    private String title;
    /**
     * Holds formatted text such as "1.5 KB", so it can't be compared or summed as bytes.
     */
    private String size;
    private String mimeType;
    private String duration;
    private String artist;
    private String album;
    private String resolution;
    private String dateAdded;
    private String dateModified;
    private int width;
    private int height;
    private int playCount;
    /**
     * Like playCount, it starts at 0 in a new object until a caller sets it.
     */
    private long lastPosition;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getVideoId() {
        return video_id;
    }

    public void setVideoId(long videoId) {
        this.video_id = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }
}
