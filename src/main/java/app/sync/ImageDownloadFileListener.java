package app.sync;

import android.content.Context;
import android.os.Environment;

import com.google.firebase.storage.FileDownloadTask;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.ImageItem;

/**
 * Rebuilds an ImageItem at the external storage root + "/" + the item name, and restores it unless
 * a picture from that path is already hidden.
 */
class ImageDownloadFileListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {
    final FirebaseSyncManager manager;
    final List<ImageItem> images;
    final int index;
    final String imagePath;
    final String textPath;
    final Context context;
    final GalleryLoadCallback callback;

    ImageDownloadFileListener(FirebaseSyncManager firebaseSyncManager, List<ImageItem> images, int i, String imagePath, String textPath, Context context, GalleryLoadCallback galleryLoadCallback) {
        this.manager = firebaseSyncManager;
        this.images = images;
        this.index = i;
        this.imagePath = imagePath;
        this.textPath = textPath;
        this.context = context;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void onSuccess(FileDownloadTask.TaskSnapshot snapshot) {
        StringBuilder stringBuilder = new StringBuilder();
        // For example, root "/storage/emulated/0" and name "a.jpg" give
        // "/storage/emulated/0/a.jpg".
        stringBuilder.append(Environment.getExternalStorageDirectory().toString());
        stringBuilder.append("/");
        stringBuilder.append(this.images.get(this.index).getName());
        String externalPath = stringBuilder.toString();
        ImageItem imageItem = new ImageItem(this.imagePath, externalPath, this.textPath);
        imageItem.setContext(this.context);
        // restore() is skipped when a picture from externalPath is already hidden, and onDownloaded
        // fires in either case.
        if (!imageItem.exists(externalPath)) {
            imageItem.restore();
        }
        this.callback.onDownloaded();
    }
}
