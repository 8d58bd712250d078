/*
 * One callback type serves every cloud operation, so implementers fill in all six methods and
 * leave the ones they do not use empty.
 */
package app.gallery.callback;

import java.util.List;

import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * Results of the cloud calls in app.sync: lists, uploads, downloads and deletes report here.
 */
public interface GalleryLoadCallback {

    void onImagesLoaded(List<ImageItem> items, List<String> keys);

    void onVideosLoaded(List<VideoItem> items, List<String> keys);

    void onUploaded();

    void onDownloaded();

    /**
     * Failed uploads, downloads and deletes also report here.
     */
    void onLoadFailed();

    void onDeleted();
}
