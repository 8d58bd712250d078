package app.sync;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Handles the Videos node during delete in the same way that ImageRecordDeleteListener handles Images.
 */
class VideoRecordDeleteListener implements ValueEventListener {
    final CloudVideoUploader videoManager;
    final GalleryLoadCallback callback;

    VideoRecordDeleteListener(CloudVideoUploader cloudVideoUploader, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = cloudVideoUploader;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Every child is visited before the callback, so onDeleted fires once even when
        // there are no children.
        Iterator<DataSnapshot> it = snapshot.getChildren().iterator();
        while (it.hasNext()) {
            it.next().getRef().removeValue();
        }
        this.callback.onDeleted();
    }

    @Override
    public void onCancelled(DatabaseError error) {
        this.callback.onLoadFailed();
    }
}
