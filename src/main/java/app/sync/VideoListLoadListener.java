/*
 * Loads video records from a value snapshot into VideoItem objects and keeps the child keys in the
 * same order. It forwards both lists to onVideosLoaded only while videoManager.ready is set; a
 * read cancelled by the database reports onLoadFailed instead.
 */
package app.sync;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * Rebuilds videoManager.videos from a snapshot and reports through onVideosLoaded.
 */
class VideoListLoadListener implements ValueEventListener {
    final CloudVideoUploader videoManager;
    final GalleryLoadCallback callback;

    VideoListLoadListener(CloudVideoUploader cloudVideoUploader, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = cloudVideoUploader;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        this.videoManager.videos.clear();
        List<String> keys = new ArrayList<>();
        Iterator<DataSnapshot> it = snapshot.getChildren().iterator();
        while (it.hasNext()) {
            DataSnapshot child = it.next();
            keys.add(child.getKey());
            // The child names read here decide which stored fields reach VideoItem; an absent one
            // becomes null instead of failing.
            this.videoManager.videos.add(new VideoItem(child.child("videoId").getValue(String.class), child.child("videoName").getValue(String.class), child.child("newVideoPath").getValue(String.class), child.child("path").getValue(String.class), child.child("videoUrl").getValue(String.class), child.child("thumbnailUrl").getValue(String.class), child.child("videoSize").getValue(String.class)));
        }
        if (this.videoManager.ready) {
            this.callback.onVideosLoaded(this.videoManager.videos, keys);
        }
        // ready is cleared after every snapshot, so later snapshots still rebuild videos, but only
        // the first one after ready was set reaches the callback.
        this.videoManager.ready = false;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        this.callback.onLoadFailed();
    }
}
