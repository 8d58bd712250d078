package app.gallery.callback;

import java.util.List;

import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * Results of the cloud jobs in app.sync: lists, uploads, downloads and deletes report here.
 */
public interface GalleryLoadCallback {

    void onItemsLoaded(List<ImageItem> items, List<String> keys);

    void onFoldersLoaded(List<VideoItem> items, List<String> keys);

    void onLoadStarted();

    void onLoadComplete();

    void onLoadFailed();

    void onLoadCancelled();
}
