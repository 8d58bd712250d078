/*
 * Each onReady call triggers one refreshImages on the held fragment, on whatever thread fires the
 * callback.
 */
package app.gallery.browse;

import app.gallery.callback.ReadyCallback;

/**
 * Refreshes the owner's images when the ready callback fires.
 */
class GalleryRefreshCallback implements ReadyCallback {
    final GalleryFragment owner;

    GalleryRefreshCallback(GalleryFragment gallery) {
        owner = gallery;
    }

    @Override
    public void onReady() {
        owner.refreshImages();
    }
}
