/*
 * A single no-argument signal, which GalleryRefreshCallback answers by refreshing images.
 */
package app.gallery.callback;

/**
 * Told when the data it waits for is ready, e.g. after a backup returned.
 */
public interface ReadyCallback {
    void onReady();
}
