/*
 * Turns each value snapshot of a user's Images node into ImageItem objects and delivers them to
 * the gallery. loadImages registers it, and onDataChange may run many times. Each run rebuilds the
 * static FirebaseSyncManager.images list and a parallel list of child keys, then reads the
 * manager's initialLoad flag to decide whether to call onImagesLoaded.
 */
package app.sync;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.ImageItem;

class ImageListLoadListener implements ValueEventListener {
    final FirebaseSyncManager manager;
    final GalleryLoadCallback callback;

    ImageListLoadListener(FirebaseSyncManager firebaseSyncManager, GalleryLoadCallback galleryLoadCallback) {
        this.manager = firebaseSyncManager;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // The list is cleared and refilled in place, so a list already passed to onImagesLoaded
        // changes under the caller on later snapshots.
        FirebaseSyncManager.images.clear();
        List<String> keys = new ArrayList<>();
        Iterator<DataSnapshot> it = snapshot.getChildren().iterator();
        while (it.hasNext()) {
            DataSnapshot child = it.next();
            // keys.get(n) is the database key of images.get(n), because both lists grow in the
            // same loop.
            keys.add(child.getKey());
            // A missing child field yields null for that string rather than an error.
            String imageId = child.child("imageId").getValue(String.class);
            String imageName = child.child("imageName").getValue(String.class);
            String newPath = child.child("newPath").getValue(String.class);
            String path = child.child("path").getValue(String.class);
            String imageUrl = child.child("imageUrl").getValue(String.class);
            String imageSize = child.child("imageSize").getValue(String.class);
            ImageItem imageItem = new ImageItem(imageId, imageName, newPath, path, imageUrl, imageSize);
            FirebaseSyncManager.images.add(imageItem);
        }
        // initialLoad restricts onImagesLoaded to the first snapshot after loadImages. Later
        // snapshots still refill images but notify nobody.
        if (this.manager.initialLoad) {
            this.callback.onImagesLoaded(FirebaseSyncManager.images, keys);
        }
        this.manager.initialLoad = false;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        this.callback.onLoadFailed();
    }
}
