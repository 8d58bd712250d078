package app.sync;

import com.google.firebase.database.c_2;
import com.google.firebase.database.d_2;
import com.google.firebase.database.w;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * Rebuilds videoManager.videos from a snapshot and reports through onFoldersLoaded.
 */
class VideoListLoadListener implements w {
    final CloudVideoUploader videoManager;
    final GalleryLoadCallback callback;

    VideoListLoadListener(CloudVideoUploader firabseVideoUploader, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = firabseVideoUploader;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void a(c_2 snapshot) {
        // Cleared first so that each snapshot replaces the list instead of appending to it.
        this.videoManager.videos.clear();
        List<String> keys = new ArrayList<>();
        Iterator it = snapshot.a().iterator();
        while (it.hasNext()) {
            c_2 child = (c_2) it.next();
            // keys holds each child's key in the same order as the videos added.
            keys.add(child.b());
            this.videoManager.videos.add(new VideoItem(child.a("videoId").a(String.class), child.a("videoName").a(String.class), child.a("newVideoPath").a(String.class), child.a("path").a(String.class), child.a("videoUrl").a(String.class), child.a("thumbnailUrl").a(String.class), child.a("videoSize").a(String.class)));
        }
        // ready restricts the callback to one snapshot. Later snapshots refill videos but notify
        // nobody.
        if (this.videoManager.ready) {
            this.callback.onFoldersLoaded(this.videoManager.videos, keys);
        }
        this.videoManager.ready = false;
    }

    @Override
    public void a(d_2 error) {
        this.callback.onLoadFailed();
    }
}
