package app.sync;

import com.google.firebase.database.c_2;
import com.google.firebase.database.d_2;
import com.google.firebase.database.w;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.ImageItem;

/**
 * Rebuilds the static FirebaseSyncManager.images list, shared by all instances, from the Images
 * node.
 */
class ImageListLoadListener implements w {
    final FirebaseSyncManager manager;
    final GalleryLoadCallback callback;

    ImageListLoadListener(FirebaseSyncManager firebaseSyncManager, GalleryLoadCallback galleryLoadCallback) {
        this.manager = firebaseSyncManager;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void a(c_2 snapshot) {
        // Cleared first so that each snapshot replaces the list instead of appending to it.
        FirebaseSyncManager.images.clear();
        List<String> keys = new ArrayList<>();
        Iterator it = snapshot.a().iterator();
        while (it.hasNext()) {
            c_2 child = (c_2) it.next();
            // keys holds each child's key in the same order as the items added to images.
            keys.add(child.b());
            List list = FirebaseSyncManager.images;

            String imageId = child.a("imageId").a(String.class);
            String imageName = child.a("imageName").a(String.class);
            String newPath = child.a("newPath").a(String.class);
            String path = child.a("path").a(String.class);
            String imageUrl = child.a("imageUrl").a(String.class);
            String imageSize = child.a("imageSize").a(String.class);
            ImageItem imageItem = new ImageItem(imageId, imageName, newPath, path, imageUrl, imageSize);
            list.add(imageItem);
        }
        // initialLoad restricts onItemsLoaded to the first snapshot after loadImages. Later
        // snapshots still refill images but notify nobody.
        if (this.manager.initialLoad) {
            this.callback.onItemsLoaded(FirebaseSyncManager.images, keys);
        }
        this.manager.initialLoad = false;
    }

    @Override
    public void a(d_2 error) {
        this.callback.onLoadFailed();
    }
}
