package app.sync;

import android.net.Uri;

import com.google.firebase.database.g_2;

import c.e.b.a.e.g;

import my.app.user.mygallery.Classes.FileUrlHelper;
import my.app.user.mygallery.Classes.ImageItem;

/**
 * Takes the uploaded file's Uri and writes one new record under <q()>/Images.
 */
class ImageUploadRecordListener implements g<Uri> {
    final ImageUploadTaskListener uploadTask;

    ImageUploadRecordListener(ImageUploadTaskListener imageUploadTaskListener) {
        this.uploadTask = imageUploadTaskListener;
    }

    @Override
    public void a(Uri uri) {
        String uriString = uri.toString();
        String imageUrl = new FileUrlHelper().convertUrl(uriString);
        g_2 record;
        if (FirebaseSyncManager.currentUser != null) {
            record = FirebaseSyncManager.database.a(FirebaseSyncManager.currentUser.q()).a("Images").e();
        } else {
            record = null;
        }
        // imageId gets record.c(), the value that ImageListLoadListener later reads back as
        // imageId.
        String imageId = record.c();
        record.a("imageId").a((Object) imageId);
        g_2 pathRef = record.a("path");
        ImageUploadTaskListener task = this.uploadTask;
        pathRef.a((Object) ((ImageItem) task.images.get(task.index)).getPath());
        g_2 nameRef = record.a("imageName");
        String name = ((ImageItem) task.images.get(task.index)).getName();
        // Only the part after the last "/" is kept, so "dir/a.jpg" becomes "a.jpg". A name without
        // "/" stays whole (-1 + 1 = 0).
        nameRef.a((Object) name.substring(((ImageItem) task.images.get(task.index)).getName().lastIndexOf("/") + 1));
        g_2 newPathRef = record.a("newPath");
        newPathRef.a((Object) ((ImageItem) task.images.get(task.index)).getNewPath());
        record.a("imageUrl").a((Object) imageUrl);
        // task.name holds the formatted file size from uploadImage, not a file name.
        record.a("imageSize").a((Object) task.name);
        task.callback.onLoadStarted();
    }
}
